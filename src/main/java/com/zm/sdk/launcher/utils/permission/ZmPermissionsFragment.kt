/*
 * Asks for runtime permissions one at a time inside a headless fragment, shows AgreementHintDialog
 * text for each, and reports every prompt, grant and refusal to EventReporter. startRequest keeps
 * only the entries not yet granted. requestNext asks for the entry at currentIndex, using the
 * index as the request code, and onRequestPermissionsResult runs that entry's onGranted or
 * onDenied, advances the index and calls requestNext again. When the index passes the end, or
 * nothing was pending, finishRequest dismisses the dialog, runs the caller's callback and pops the
 * back stack.
 */
package com.zm.sdk.launcher.utils.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.agreement.AgreementHintDialog
import app.report.EventReporter
import sdk.core.internal.base.data.AccountManager
import sdk.core.internal.base.util.AppLogger
import com.zm.sdk.launcher.PermissionEntity
import com.zm.sdk.launcher.componen.ZLauncherApplication

class ZmPermissionsFragment : Fragment() {
    private var currentIndex = 0
    private val pendingPermissions = ArrayList<PermissionEntity>()
    private var allCallback: () -> Unit = {}
    private var requestType = 1 //1 sdk初始化


    companion object {

        /**
         * Read once when the companion is initialized: 5 * 60 * 1000 = 300,000 ms for a test
         * account, otherwise 2 * 60 * 60 * 1000 = 7,200,000 ms.
         */
        private var timeoutMillis = if (AccountManager.isTestAccount()) (5 * 60 * 1000L) else (2 * 60 * 60 * 1000L) //两次申请权限的最小间隔

        fun getTimeoutMillis(): Long {
            return timeoutMillis
        }
    }

    /**
     *
     * @return 动态改变权限类型
     */
    private fun currentPermissionType(): Int {
        // Gives the number used in event reports and logs, and any permission not listed here
        // gives 2. currentIndex must be within pendingPermissions when this is called.
        return when (pendingPermissions[currentIndex].permission) {
            Manifest.permission.READ_PHONE_STATE -> 1
            Manifest.permission.ACCESS_FINE_LOCATION -> 3
            else -> 2
        }
    }

    /**
     * 权限申请 结束
     */
    private fun finishRequest() {
        AgreementHintDialog.dialog?.dismiss()
        allCallback.invoke()
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * 继续申请下一个权限
     */
    private fun requestNext() {
        if (currentIndex < pendingPermissions.size) {
            AgreementHintDialog.titleView?.text = pendingPermissions[currentIndex].title
            AgreementHintDialog.msgView?.text = pendingPermissions[currentIndex].description
            EventReporter.reportEvent("otsc", "qx_c", currentPermissionType().toString(), requestType.toString())
            // Only one permission goes into each request, with its index as the request code, so
            // each result can be matched to its entry.
            requestPermissions(arrayOf(pendingPermissions[currentIndex].permission), currentIndex)
        } else {
            finishRequest()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A result whose code differs from the current index is ignored and does not advance the
        // chain.
        if (requestCode == currentIndex) {
            // An empty result array makes firstOrNull return null, which counts as a refusal.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                AppLogger.e("\u540c\u610f \u6743\u9650\u7c7b\u578b=${currentPermissionType()} \uFF081.\u8BBE\u5907\u4FE1\u606F\u6743\u9650;2.\u5B58\u50A8\u6743\u9650;3.\u5B9A\u4F4D\u6743\u9650\uFF09,\u6765\u81EA\u521D\u59CB\u5316sdk${requestType == 1}")
                EventReporter.reportEvent("otsc", "qx_a", currentPermissionType().toString(), requestType.toString())
                pendingPermissions[currentIndex].onGranted.invoke()
                if (permissions[0] == Manifest.permission.READ_PHONE_STATE)
                    AccountManager.onPhoneStateGranted()
            } else {
                AppLogger.e("\u62d2\u7edd \u6743\u9650\u7c7b\u578b=${currentPermissionType()} \uFF081.\u8BBE\u5907\u4FE1\u606F\u6743\u9650;2.\u5B58\u50A8\u6743\u9650;3.\u5B9A\u4F4D\u6743\u9650\uFF09,\u6765\u81EA\u521D\u59CB\u5316sdk${requestType == 1}")
                EventReporter.reportEvent("otsc", "qx_r", currentPermissionType().toString(), requestType.toString())
                pendingPermissions[currentIndex].onDenied.invoke()
            }
            currentIndex++
            requestNext()
        }
    }

    /**
     * 权限申请 开始
     */
    fun startRequest(type: Int, list: List<PermissionEntity>, callback: () -> Unit) {
        requestType = type
        allCallback = callback
        // The state is reset so that a reused fragment starts the new batch at its first entry;
        // any earlier callback is replaced without being run.
        pendingPermissions.clear()
        currentIndex = 0
        for (entity in list) {
            // The check uses the application context, so entries already granted are dropped
            // without a prompt and their onGranted is not called.
            if (ContextCompat.checkSelfPermission(ZLauncherApplication.instance.getAppContext(), entity.permission) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.e("\u672A\u7533\u8BF7\u6743\u9650:" + entity.toString())
                pendingPermissions.add(entity)
            } else {
                AppLogger.e("\u540C\u610F\u4E86\u6743\u9650:" + entity.toString())
            }
        }
        if (pendingPermissions.isEmpty()) {
            AppLogger.e("\u540C\u610F\u4E86\u5168\u90E8\u6743\u9650")
            finishRequest()
        } else {
            // The dialog is shown only when something is pending and the fragment has a context;
            // requestNext then fills in its title and message.
            context?.let { AgreementHintDialog.showDialog(it) }
            requestNext()
        }
    }
}
