// Stand-in for the WeChat open SDK's IWXAPI (the SDK cannot be had).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);
}
