// Stand-in for the WeChat open SDK's WXAPIFactory (the SDK cannot be had). WeChat is not on this
// host: every request is kept in memory, in order, and counts as sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> sent.add(req);
    }
}
