/*
 * Handles a bridge call that needs calendar read and write access. It logs a tracking event, then
 * checks both permissions through RxPermissions: if both are already held it goes straight to the
 * final checks, otherwise it requests the missing ones and waits for the user's answers.
 * {"result":true} is posted on the main thread only when RxPermissions, PermissionUtils and
 * ActivityCompat all agree that access is granted and no rationale is pending. On denial, on a
 * request error, or when any check fails, the callback is never called. Nothing at all happens
 * when KueRouter.context is null.
 */
package com.zm.module.task.component

import android.Manifest

import androidx.core.app.ActivityCompat

import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.BaseActivity
import com.zm.common.router.KueRouter

import helpers.EventTracker

import io.reactivex.rxkotlin.p

import utils.PermissionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import timber.log.Timber

internal object ZmX5WebViewHelperRegisterHandler16 : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(t: Any, wvjbResponseCallback: ZmX5WebView.WVJBResponseCallback<Any>) {
        KueRouter.context?.apply {
            // 在此处请求所需权限
            val rxPermissions = RxPermissions(this)
            // 买点上报
            EventTracker.reportEvent(
                "user_action", listOf(
                    "null", "zz_task_reminderpop_show",
                    "null", "null"))

            val PERMISSIONS =
                arrayOf(
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR
                )
            if (PERMISSIONS.isNotEmpty()) {
                // Only permissions not yet granted are requested; an empty result means both are
                // already held and no prompt is shown.
                val requestPermissions =
                    PERMISSIONS.filter { !rxPermissions.isGranted(it) }.toTypedArray()
                if (requestPermissions.isEmpty()) {
                    Timber.tag("Permissions").d("requestPermission onSuccess")
                    // 请求成功
                    Timber.tag("insertCalendar").d("requestPermission onSuccess")
                    // Success needs several sources to agree: RxPermissions grant state, the
                    // PermissionUtils checks against BaseActivity.activity, neither permission
                    // revoked by policy, and no pending rationale for either. If any one fails,
                    // the call gets no reply.
                    if (rxPermissions.isGranted(Manifest.permission.WRITE_CALENDAR) && rxPermissions.isGranted(
                            Manifest.permission.READ_CALENDAR)
                    ) {
                        if (PermissionUtils.isPermissionGranted(BaseActivity.activity, PermissionUtils.firstCalendarPermission())
                            && PermissionUtils.isPermissionGranted(BaseActivity.activity, PermissionUtils.secondCalendarPermission())
                            && !rxPermissions.isRevoked(Manifest.permission.READ_CALENDAR)
                            && !rxPermissions.isRevoked(Manifest.permission.WRITE_CALENDAR)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.activity,
                                Manifest.permission.READ_CALENDAR)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.activity,
                                Manifest.permission.WRITE_CALENDAR)
                        ) {
                            // The reply is posted through the main dispatcher, so the callback
                            // runs on the main thread in a later turn rather than inline.
                            GlobalScope.launch(Dispatchers.Main){
                                wvjbResponseCallback.onResult(JSONObject().apply {
                                    put("result",true)
                                }.toString())
                            }
                        }
                    }
                } else {
                    // requestEach emits one Permission per requested name, and
                    // buffer(PERMISSIONS.size) groups them into one list before onNext runs. If
                    // only one permission was missing, the partial buffer is emitted when the
                    // stream completes. Errors go to an empty onError, so the web side gets no
                    // reply.
                    rxPermissions.requestEach(*requestPermissions)
                        .buffer(PERMISSIONS.size)
                        .p(onError = {
                        }, onNext = {
                            it.forEach { permission ->
                                if (!permission.granted) {
                                    // A denial that still allows a rationale means the user can be
                                    // asked again, so a cancel event is reported. Any other denial
                                    // means the user chose not to be asked again, and only logs
                                    // are written.
                                    if (permission.shouldShowRequestPermissionRationale) {
                                        // 当拒绝时
                                        listOf(permission.name).forEach { name ->
                                            Timber.tag("insertCalendar").e("requestPermission onFailure$name")
                                            EventTracker.reportEvent(
                                                "user_action",
                                                listOf(
                                                    "null",
                                                    "zz_task_reminderpop_cancel",
                                                    "null",
                                                    "null")
                                            )
                                        }
                                        Timber.tag("Permissions").e("requestPermission onFailure")
                                        // return@p leaves the whole onNext lambda, not just this
                                        // forEach step, so one denied permission ends the batch
                                        // and skips the success reply.
                                        return@p
                                    }
                                    // 当拒绝 且 不再提示的时候
                                    listOf(permission.name).forEach { name ->
                                        Timber.tag("insertCalendar").e("requestPermission onFailureWithNeverAsk$name")
                                    }
                                    Timber.tag("Permissions").e("requestPermission onFailureWithNeverAsk")
                                    return@p
                                }
                            }
                            Timber.tag("insertCalendar").d("requestPermission onSuccess")
                            if (rxPermissions.isGranted(Manifest.permission.WRITE_CALENDAR) && rxPermissions.isGranted(
                                    Manifest.permission.READ_CALENDAR)
                            ) {
                                // The same agreement check as the already-granted path, run again
                                // after the user has answered the prompt.
                                if (PermissionUtils.isPermissionGranted(BaseActivity.activity, PermissionUtils.firstCalendarPermission())
                                    && PermissionUtils.isPermissionGranted(BaseActivity.activity, PermissionUtils.secondCalendarPermission())
                                    && !rxPermissions.isRevoked(Manifest.permission.READ_CALENDAR)
                                    && !rxPermissions.isRevoked(Manifest.permission.WRITE_CALENDAR)
                                    && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.activity,
                                        Manifest.permission.READ_CALENDAR)
                                    && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.activity,
                                        Manifest.permission.WRITE_CALENDAR)
                                ) {
                                    // As in the already-granted path, the result is posted on the
                                    // main dispatcher only after every check above has passed.
                                    GlobalScope.launch(Dispatchers.Main){
                                        wvjbResponseCallback.onResult(JSONObject().apply {
                                            put("result",true)
                                        }.toString())
                                    }
                                }
                            }
                        })
                }
            }
        }
    }
}
