// Stand-in for MiPush's PushMessageReceiver: the app's subclass, declared for ACTION, hears the
// registration id that j.R hands out.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegisterResult(context, intent.getStringExtra(REG_ID));
    }

    public abstract void onReceiveRegisterResult(Context context, String regId);
}
