/*
 * Handles the page's addCalendarReminder call. It records a show event and finds which of the two
 * calendar permissions are still missing. If none are missing, it re-checks the granted pair at
 * once. Otherwise it requests the missing ones through RxPermissions, handing batched results to
 * CalendarPermissionResults and errors to CalendarPermissionError. The reply callback is only
 * passed on to CalendarPermissionResults.
 */
package com.zm.module.task.component

import android.Manifest

import androidx.core.app.ActivityCompat

import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.BaseActivity
import com.zm.common.router.KueRouter

import helpers.EventTracker
import utils.PermissionUtils

import io.reactivex.rxkotlin.subscribeBy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * Bridge handler that asks for calendar read and write permissions. Nothing happens when
 * KueRouter.context is null.
 */
object CalendarReminderHandler : WVJBWebView.WVJBHandler<Any, Any> {
    /**
     * Each call builds a fresh RxPermissions from KueRouter.context, so the permission state is
     * read anew every time.
     */
    override fun handler(data: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        // This is set inside the let below before it is read, so the later rxPermissions?.let
        // always runs once a context exists.
        var rxPermissions: RxPermissions? = null
        KueRouter.context?.let { RxPermissions(it) }?.let {
            rxPermissions = it


            //事件统计
            EventTracker.track("user_action", listOf("null", "zz_task_reminderpop_show", "null", "null"))

            // The array always has two entries, so the isNotEmpty check always passes and the
            // buffer below groups by 2. For example, with only READ_CALENDAR missing, requestEach
            // emits one result and completes, and buffer(2) delivers a one-item list.
            val PERMISSIONS = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
            if (PERMISSIONS.isNotEmpty()) {
                // 权限申请
                rxPermissions?.let {
                    // Only permissions not yet granted are requested.
                    val unauthorizedPermissions = PERMISSIONS
                        .filter { p -> !it.isGranted(p) }
                        .toTypedArray()

                    //检查是否所有需要申请的权限是否已经拥有
                    if (unauthorizedPermissions.isEmpty()) {
                        // Both permissions are already held, so no request is made and the checks
                        // CalendarPermissionResults runs after a grant are run here directly.
                        Timber.tag("Permissions").d("requestPermission onSuccess")
                        Timber.tag("insertCalendar").d("requestPermission onSuccess")
                        // On this branch both isGranted calls held a moment ago. The inner check
                        // adds PermissionUtils, isRevoked and rationale tests against
                        // BaseActivity.activity.
                        if (it.isGranted(Manifest.permission.WRITE_CALENDAR)
                                && it.isGranted(Manifest.permission.READ_CALENDAR)) {
                            // The rationale and PermissionUtils checks use BaseActivity.activity,
                            // while the request itself was built from KueRouter.context.
                            val activity = BaseActivity.activity
                            if (PermissionUtils.hasPermission(activity, PermissionUtils.writeCalendarPermission()) &&
                                    PermissionUtils.hasPermission(activity, PermissionUtils.readCalendarPermission())
                                    && !it.isRevoked(Manifest.permission.READ_CALENDAR)
                                    && !it.isRevoked(Manifest.permission.WRITE_CALENDAR)
                                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)
                                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)
                            ) {
                                // The popup text is read on the main dispatcher, the same way
                                // CalendarPermissionResults reads it.
                                GlobalScope.launch(Dispatchers.Main) {
                                    val txt: String = "wx_popup_addCalendar_text".txtConfig()
                                    val title: String = "wx_popup_addCalendar_tittle".txtConfig()
                                }
                            }
                        }
                    } else {
                        // buffer groups results into lists of PERMISSIONS.size so
                        // CalendarPermissionResults sees them as one batch. A shorter final list is
                        // emitted only when the stream completes. Errors go to
                        // CalendarPermissionError.
                        it
                            .requestEach(*unauthorizedPermissions)
                            .buffer(PERMISSIONS.size) // 缓存申请回调
                            .subscribeBy(onError = CalendarPermissionError,
                                onNext = CalendarPermissionResults(it, wvjbResponseCallback))
                    }
                }
            }
        }
    }
}
