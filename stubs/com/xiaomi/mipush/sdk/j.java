// Stand-in for MiPush's registration entry (the SDK names it j.R); the SDK is not served and this
// host has no Xiaomi push service. Registering hands the app's PushMessageReceiver a registration
// id made on this machine, by a broadcast to this package.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class j {
    public static void R(Context context, String appId, String appKey) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.REG_ID, "MI_" + UUID.randomUUID()));
    }
}
