package com.zm.sdk_badge.adapter

import android.content.Context

/** Sets the launcher's badge on the app icon the way one maker's launcher takes it. */
interface BadgeAdapter {
    /** [icon] is a small icon for makers that count notifications; [activity] the launcher activity's class name. */
    fun showBadge(context: Context, num: Int, icon: Int, activity: String)

    fun clearBadge(context: Context, activity: String)
}
