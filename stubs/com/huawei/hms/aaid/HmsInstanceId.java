// Stand-in for Huawei's HMS push id service, which no registry here serves. This host has no HMS
// core: the push token is one made on this machine.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    private final String token = "HMS_" + UUID.randomUUID();

    public static HmsInstanceId getInstance(Context context) { return INSTANCE; }

    public String getToken(String appId, String scope) { return token; }
}
