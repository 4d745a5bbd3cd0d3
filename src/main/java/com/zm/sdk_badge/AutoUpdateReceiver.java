/*
 * Reads a count, an icon and an activity name from the broadcast's extras and passes them to
 * BadgeManager.INSTANCE.showBadge.
 */
package com.zm.sdk_badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 功能：自动刷新Badge
 */
public class AutoUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null intent these defaults stand: count 0, icon 0 and an empty activity.
        int num = 0;
        int icon = 0;
        String activity = "";
        if (intent != null) {
            num = intent.getIntExtra("BRADGE_NUM", 0);
            icon = intent.getIntExtra("BRADGE_ICON", 0);
            activity = intent.getStringExtra("BRADGE_ACTIVITY");
        }
        // getStringExtra returns null when the extra is absent, so this ensures showBadge never
        // receives a null activity.
        if (activity == null) {
            activity = "";
        }

        Log.e("LifecyclerChecker", "num is " + num);

        // Any Throwable from the badge call is swallowed and does not escape onReceive.
        try {
            BadgeManager.INSTANCE.showBadge(context, num, icon, activity);
        } catch (Throwable e) {
        }
    }
}
