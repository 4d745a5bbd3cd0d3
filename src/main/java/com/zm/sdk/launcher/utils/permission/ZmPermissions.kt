/*
 * Hands a list of permissions to a headless ZmPermissionsFragment, attached through the activity's
 * or parent fragment's manager, and throttles how often that happens. Callers chain
 * setPermissionList and then requestPermissions; type 1 swaps in the list from PermissionState
 * instead. Each request that reaches the fragment stores the current elapsed time in LauncherSP,
 * and later calls within the fragment's interval skip straight to the callback.
 */
package com.zm.sdk.launcher.utils.permission

import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import sdk.core.internal.base.data.PermissionState
import sdk.core.internal.base.util.AppLogger
import com.zm.sdk.launcher.PermissionEntity
import com.zm.sdk.launcher.utils.LauncherSP

class ZmPermissions {
    /**
     * The same tag is used to look up and to add the fragment, so every ZmPermissions on one
     * manager shares a single attached fragment.
     */
    private val fragmentTag = ZmPermissions::class.java.simpleName
    private var fragmentManager: FragmentManager? = null
    private var permissionList: List<PermissionEntity>? = null

    interface Provider<out V> {
        fun get(): V
    }

    constructor(activity: FragmentActivity) {
        fragmentManager = activity.supportFragmentManager
    }

    constructor(fragment: Fragment) {
        fragmentManager = fragment.childFragmentManager
    }

    /**
     * The fragment is found or attached only on the first get, not when the provider is built;
     * requestPermissions builds a new provider on each call.
     */
    private fun lazyFragment(manager: FragmentManager): Provider<ZmPermissionsFragment> {
        return object : Provider<ZmPermissionsFragment> {
            var fragment: ZmPermissionsFragment? = null

            @Synchronized
            override fun get(): ZmPermissionsFragment {
                if (fragment == null) {
                    fragment = getOrCreateFragment(manager)
                }
                return fragment!!
            }
        }
    }

    private fun findFragment(manager: FragmentManager): ZmPermissionsFragment? {
        return manager.findFragmentByTag(fragmentTag) as ZmPermissionsFragment?
    }

    private fun getOrCreateFragment(manager: FragmentManager): ZmPermissionsFragment {
        var zmPermissionsFragment = findFragment(manager)
        if (zmPermissionsFragment == null) {
            zmPermissionsFragment = ZmPermissionsFragment()
            val transaction = manager
                .beginTransaction()
                .add(zmPermissionsFragment, fragmentTag)
            // commitNow attaches the fragment at once, so startRequest can run on it right away
            // and the next findFragment returns it.
            transaction.commitNow()
        }
        return zmPermissionsFragment
    }

    /**
     * 设置需要申请的权限列表
     */
    fun setPermissionList(list: List<PermissionEntity>): ZmPermissions {
        permissionList = list
        return this
    }

    /**
     * 声明开始申请权限
     */
    fun requestPermissions(type: Int = 2, function: () -> Unit = {}) {
        // With type 1, the list from PermissionState replaces any list set earlier.
        if (type == 1) {
            if (PermissionState.getPermissionList() == null) {
                function.invoke()
                return
            }
            permissionList = PermissionState.getPermissionList()
        }
        val current = SystemClock.elapsedRealtime()
        // Requests closer together than the fragment's interval are skipped, but the callback
        // still runs so the caller's flow continues. A stored time ahead of the clock is from
        // before a reboot, so its interval is over.
        if (current - LauncherSP.getPermissionTime() in 0 until ZmPermissionsFragment.getTimeoutMillis()) {
            AppLogger.e("\u6743\u9650\u7533\u8bf7 \u8ddd\u79bb\u4e0a\u6b21\u8bbe\u7f6e\u6743\u9650\u65f6\u95f4\u4e0d\u8d85\u8fc72\u5c0f\u65f6\uff0c\u4e0d\u8c03\u7528\u6743\u9650")
            function.invoke()
            return
        }
        AppLogger.e("\u53bb\u8c03\u7528\u6743\u9650")
        val manager = fragmentManager
        val list = permissionList
        // If either the manager or the list is null, nothing is requested and the callback is
        // never run.
        if (manager != null && list != null) {
            // The time is stored before the request starts, so a repeat call made while it runs
            // falls inside the interval and is skipped.
            LauncherSP.setPermissionTime(SystemClock.elapsedRealtime())
            lazyFragment(manager).get().startRequest(type, list, function)
        }
    }
}
