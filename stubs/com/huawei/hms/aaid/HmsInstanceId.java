// Stand-in for Huawei's HMS push id service, which no registry here serves. This host has no HMS
// core, so no push token is handed out.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    public static HmsInstanceId getInstance(Context context) { return INSTANCE; }

    public String getToken(String appId, String scope) { return ""; }
}
