// Stand-in for OPPO's push SDK (mcssdk), which no registry serves. This host has no OPPO push
// service: registering hands the callback a registration id made on this machine.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() { return INSTANCE; }

    public static boolean isSupportPush(Context context) { return true; }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        callback.onRegister(0, "OPPO_" + UUID.randomUUID());
    }

    public void getRegister() { }
}
