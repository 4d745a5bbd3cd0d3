/*
 * Handles one batch of permission results. It stops at the first permission that was not granted
 * and logs whether the user can still be asked again. Otherwise it checks calendar read and write
 * access again through RxPermissions, PermissionUtils and ActivityCompat against the current
 * BaseActivity.activity. Once every check passes, it reads two text config values on the main
 * thread.
 */
package com.zm.module.task.component

import android.Manifest

import androidx.core.app.ActivityCompat

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.BaseActivity

import helpers.EventTracker
import utils.PermissionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * onNext consumer for the buffered calendar permission results requested by
 * CalendarReminderHandler. It receives the whole batch at once.
 */
class CalendarPermissionResults(private val rxPermissions: RxPermissions, private val wvjbResponseCallback: WVJBWebView.WVJBResponseCallback<*>?)
    : (List<Permission>) -> Unit {

    override fun invoke(it: List<Permission>) {
        it.forEach {
            // In RxPermissions a denied permission with shouldShowRequestPermissionRationale true
            // can still be requested again. False means the user chose never to be asked again.
            if (!it.granted) {
                if (it.shouldShowRequestPermissionRationale) {

                    // Wrapping the single name in a list makes the body run exactly once, so one
                    // cancel event is tracked for the denied permission.
                    listOf(it.name).forEach {
                        Timber.tag("insertCalendar").e("requestPermission onFailure" + it)
                        //事件统计
                        EventTracker.track("user_action", listOf("null", "zz_task_reminderpop_cancel", "null", "null"))
                    }
                    Timber.tag("Permissions").e("requestPermission onFailure")
                } else {
                    listOf(it.name).forEach {
                        Timber.tag("insertCalendar").e("requestPermission onFailureWithNeverAsk" + it)
                    }
                    Timber.tag("Permissions").e("requestPermission onFailureWithNeverAsk")
                }
                // Returning here ends the whole batch at the first denial. Permissions later in
                // the list are never inspected, and the success path below is skipped.
                return
            }
        }


        Timber.tag("insertCalendar").d("requestPermission onSuccess")

        // Access is checked a second time in layers. RxPermissions must report both calendar
        // permissions granted, and the platform must agree. Neither may be revoked, and neither
        // may still call for a rationale. Failing any one of these skips the coroutine silently.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_CALENDAR)
                && rxPermissions.isGranted(Manifest.permission.READ_CALENDAR)) {
            val activity = BaseActivity.activity
            if (PermissionUtils.hasPermission(activity, PermissionUtils.writeCalendarPermission()) &&
                    PermissionUtils.hasPermission(activity, PermissionUtils.readCalendarPermission())
                    && !rxPermissions.isRevoked(Manifest.permission.READ_CALENDAR)
                    && !rxPermissions.isRevoked(Manifest.permission.WRITE_CALENDAR)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)
            ) {
                // The config lookups are dispatched to the main thread rather than run on the
                // thread that delivered the permission results.
                GlobalScope.launch(Dispatchers.Main) {
                    val txt: String = "wx_popup_addCalendar_text".txtConfig()
                    val title: String = "wx_popup_addCalendar_tittle".txtConfig()
                }
            }
        }
    }
}
