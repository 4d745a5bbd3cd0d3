/*
 * Sends the badge number to EMUI's launcher settings provider through the change_badge call,
 * passing the package, the launcher activity class and the count. Clearing makes the same call
 * with 0.
 */
package com.zm.sdk_badge.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle

/** EMUI's launcher takes the badge number through its settings provider. */
class HuaweiBadgeAdapter : BadgeAdapter {

    override fun showBadge(context: Context, num: Int, icon: Int, activity: String) = change(context, num, activity)

    override fun clearBadge(context: Context, activity: String) = change(context, 0, activity)

    private fun change(context: Context, num: Int, activity: String) {
        val extras = Bundle().apply {
            putString("package", context.packageName)
            putString("class", activity)
            putInt("badgenumber", num)
        }
        // Where no provider has this authority, ContentResolver.call throws
        // IllegalArgumentException, which reaches the caller.
        context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras)
    }
}
