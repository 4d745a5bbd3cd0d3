/*
 * Hosts the main screen: a bottom navigation bar whose tabs come from the view model's tab list,
 * with one child fragment per tab shown or hidden inside the main_pager container. Each tab-list
 * emission resolves routes to fragments, fills mFragments and menuPaths in step, and registers a
 * new skin handler for the bar. A selection then goes through the item listener into
 * setFragmentPosition, which records the shown tab in lastIndex. switchFragment and
 * getBottomNavigationFragment let other code find or jump to a tab by route path. Around this it
 * reacts to push and shortcut intents, event-bus messages and activity results, reports page and
 * foreground timing, and handles back with a dialog or a double-press exit.
 */
package com.ys.peaswalk.component

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.MyApplication
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.bugly.beta.Beta
import com.ys.peaswalk.R
import com.ys.peaswalk.viewmodule.MainViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.ImmersiveModeUtil
import com.zm.common.Kue
import com.zm.common.TabFragment
import com.zm.common.livedata.ActivityResult
import com.zm.common.livedata.HotStartLiveData
import com.zm.common.livedata.OnActivityResultLiveData
import com.zm.common.router.KueRouter
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.common.util.LogUtils
import com.zm.common.util.ZMThreadUtils
import com.zm.lib.skinmanager.ZMSkinManager
import com.zm.lib.skinmanager.skinitem.ZMSMSkinnable
import com.zm.sdk.launcher.Md5Utils
import component.BackDialog
import configs.APP_MAIN
import configs.Constants
import configs.getSp
import configs.pushJumpRouterByUrl
import datareport.ReportUtils
import helpers.DataReportHelper
import helpers.EventTracker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.PageReporter
import service.ITaskFragment
import service.OnBottomNavigationSelected
import utils.RingUtils

@Route(path = "/app/index")
class MainFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment shares the instance with anything else that
     * asks that activity for it; it is created on first access, which must happen while the
     * fragment is attached or activity!! throws.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
    }

    private val REQUEST_CODE_LOCATION = 200

    /**
     * Index into mFragments of the tab now shown, or -1 when none has been shown since the last
     * tab-list rebuild; setFragmentPosition, onHiddenChanged, onResume and onPause all read it.
     */
    private var lastIndex = -1

    /**
     * Only tabs whose route resolved to a fragment are added. menuPaths records their paths in the
     * same order, and switchFragment relies on that order.
     */
    private var mFragments = mutableListOf<Fragment>()
    /**
     * Keys are positions in mFragments and values are route paths without their query string; it
     * is cleared and refilled together with mFragments.
     */
    private var menuPaths = mutableMapOf<Int, String>()

    /**
     * Icon for each route path a tab may have; the tab build calls getValue, so a resolved path
     * that is missing here throws NoSuchElementException. Two paths share one drawable.
     */
    private val menuIcons = mapOf(
        "/module_walk/index" to com.ys.peaswalk.R.drawable.skin_code_10000_src,
        "/module_news/index" to com.ys.peaswalk.R.drawable.skin_code_10001_src,
        "/module_task/index" to com.ys.peaswalk.R.drawable.skin_code_10002_src,

        "/module_task/page" to com.ys.peaswalk.R.drawable.skin_code_10003_src,
        "/module_ks_video/index" to com.ys.peaswalk.R.drawable.skin_code_10003_src,

        "/module_task/active" to com.ys.peaswalk.R.drawable.skin_code_10004_src,
        "/module_mine/index" to com.ys.peaswalk.R.drawable.skin_code_10005_src
    )

    /**
     * At most five tabs can be shown; resolved tabs past the fifth are left out.
     */
    private val menuItemIds = listOf(
        com.ys.peaswalk.R.id.navigation_0,
        com.ys.peaswalk.R.id.navigation_1,
        com.ys.peaswalk.R.id.navigation_2,
        com.ys.peaswalk.R.id.navigation_3,
        com.ys.peaswalk.R.id.navigation_4
    )

    val TAG = "MainFragment"
    var name: String = ""
    var index: Int = 0
    private var cityId: String = ""
    /**
     * Set by the qid-change event and cleared when read through consumerQIDIsChanged, so a later
     * selection of the first slot passes the change on once.
     */
    private var QIDIsChanged = AtomicBoolean(false)

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.tag("MainFragment").i("onFragmentFirstVisible")
        Beta.checkUpgrade(false, false)

        // Sticky observation, so a change posted before this fragment first became visible is
        // still delivered.
        LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).observeSticky(this, {
            LogUtils.tag("qidChange").i("MainFragment qid changed  OperateManager.loadConfig()")
            QIDIsChanged.set(true)
        })

        activity?.run {
            // The request code is matched again in the activity-result observer below, which
            // re-runs the background-run check.
            Md5Utils.requestIgnoreBattery(this, BATTERY_REQUEST_CODE)
        }

        LogUtils.tag("MainFragment")
            .i("dialog sort : 用户协议已展示过，请求广告权限，定位权限，设置墙纸")
        // Only in the foreground is the task scheduled, 3000 ms later on a background thread, and
        // online status reported.
        if (MyApplication.isForeground()) {
            ZMThreadUtils.runDelayInSubThread(
                3000,
                FirstVisibleDelayTask
            )
            ReportUtils.reportOnline()
        }

        if (activity != null) {
            //沉浸式状态栏
            BaseActivity.activity.window.decorView.background =
                ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.light_white))
            ImmersiveModeUtil.quitFullScreen(requireActivity())
            ImmersiveModeUtil.setStatusBarTransparent(requireActivity())
            ImmersiveModeUtil.setStatusBarDarkMode(requireActivity(), true)
        }

        // Rebuilds the menu from the server tab list; each emission replaces the tabs and their
        // fragments. selectPosition stays 0, so the first resolved tab is selected after every
        // emission.
        viewModel.navTabs.observe(this, {
            var selectPosition = 0
            // Old tab fragments are removed synchronously before the lists are cleared; otherwise
            // they would stay in the child fragment manager with no entry left to hide them.
            childFragmentManager.beginTransaction().apply { mFragments.forEach { f -> remove(f) } }.commitNowAllowingStateLoss()
            mFragments.clear()
            menuPaths.clear()
            // Reset so the next setFragmentPosition does not take a stale index for the current
            // tab or skip the switch as a reselection.
            lastIndex = -1
            requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.apply {
                var menu: MenuItem
                var path: String
                // Every slot is hidden first; only the slots filled below become visible again.
                menuItemIds.forEach { id -> findItem(id).isVisible = false }
                it?.forEachIndexed { index, navTabEntity ->
                    val params = router.getMapByUri(navTabEntity.path)
                    // The query string is dropped for the route lookup and the icon key, while
                    // getMapByUri above gets the full path so its parameters reach the fragment.
                    path = navTabEntity.path.split("?")[0]
                    val fragment = router.getFragment(path, params)
                    // Tabs whose route gives no fragment do not use a slot, so the slot follows
                    // mFragments.size, not the server index: if the second of four tabs fails to
                    // resolve, the third goes into navigation_1. Tabs past the fifth resolved one
                    // are dropped.
                    if (fragment != null && mFragments.size < menuItemIds.size) {
                        menuPaths[mFragments.size] = path
                        menu = findItem(menuItemIds[mFragments.size])
                        menu.title = navTabEntity.name
                        menu.setIcon(menuIcons.getValue(path))
                        menu.isVisible = true
                        mFragments.add(fragment)
                    }
                }
            }

            // Removing the previous handler before replacing it stops the skin manager from
            // updating the bar for an older tab list.
            if (this::mainSkinnable.isInitialized) {
                ZMSkinManager.getInstance().removeSkinnable(mainSkinnable)
            }
            mainSkinnable =
                MainMenuSkinnable(requireView().findViewById(R.id.bottom_navigation), it?.filter { tab -> menuPaths.containsValue(tab.path.split("?")[0]) }, menuItemIds, menuIcons)
            ZMSkinManager.getInstance().addSkinnable(mainSkinnable)


            it?.forEachIndexed { index, navTabEntity ->
                LogUtils.e("TaskFragment", "path=${navTabEntity.path}")
                // Position of this tab in the built menu, or -1 when it was skipped; map values
                // iterate in insertion order, which matches mFragments.
                val menuIndex = menuPaths.values.indexOf(navTabEntity.path.split("?")[0])
                if (menuIndex >= 0 && (navTabEntity.path.startsWith("/module_task/index") ||
                    navTabEntity.path.startsWith("/module_task/active"))
                ) {
                    // Task tabs are added to the container ahead of time, before any of them is
                    // selected.
                    preLoadFragment(menuIndex)
                }
                if (navTabEntity.path.startsWith("/module_news/index")) {
                    // Global flag set when the list has a news tab; nothing here resets it when a
                    // later list has none.
                    Constants.KK = true
                }
            }

            requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .setOnNavigationItemSelectedListener(
                    mOnNavigationItemSelectedListener
                )
            // Setting selectedItemId after the listener is attached makes the bar call it, so the
            // first slot is shown through setFragmentPosition.
            requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
                menuItemIds[selectPosition]
        })

        // 恢复原来的 iconTintList
        requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).itemIconTintList = null
        // Text colors come from the skin manager's resource manager; when that is null, null is
        // passed as the color list.
        requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).setItemTextColor(
            ZMSkinManager.getInstance().getResourceManager()?.getColorStateList(requireContext(), R.color.skin_main_tab_color))


        viewModel.requestShareCode()
        viewModel.shareQrcode.observe(this, {
            // The switch value is stored as SHARE_TYPE; only type 2 also stores the domain, so a
            // domain saved under type 2 stays after a switch to another type.
            val type = it.switch
            getSp(Kue.kue).edit {
                putInt("SHARE_TYPE", type)
                if (type == 2) {
                    putString("SHARE_DOMIN", it.data.domain)
                }
            }
        })

        viewModel.requestCalendar()

        OnActivityResultLiveData.observe(this, object : Observer<ActivityResult> {
            override fun onChanged(t: ActivityResult) {
                LogUtils.debug(
                    "BatteryTag",
                    "onActivityResult requestCode=${t.requestCode},resultCode=${t.resultCode}"
                )
                // Only the battery request is handled; when its result returns, the background-run
                // check runs again on the current activity.
                when (t.requestCode) {
                    BATTERY_REQUEST_CODE -> {
                        activity?.apply {
                            Md5Utils.checkBackgroundRun(this)
                        }
                    }
                }
            }
        })

        // A hot start runs the same background-run check as the battery result above.
        HotStartLiveData.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                LogUtils.debug("BatteryTag", "热启 去执行后台运行弹窗相关逻辑")
                activity?.apply {
                    Md5Utils.checkBackgroundRun(this)
                }
            }
        })

        LiveEventBus.get(
            "tab_update", Boolean::class.java
        ).observeSticky(this) {
            // Sticky, so a post made before this point still switches to the second slot.
            // setFragmentPosition runs first, so the listener call caused by the selection finds
            // lastIndex already 1 and returns early.
            setFragmentPosition(1)
            requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
                menuItemIds[1]
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    private fun onPermissionRequested() {
        LogUtils.tag(TAG)
            .i("权限请求 流程结束 设置widget 设置墙纸")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched on the main thread, so the status bar setup runs after onCreate returns;
        // activity?.run skips it if the fragment is detached by then.
        GlobalScope.launch(Dispatchers.Main) {
            activity?.run {
                //沉浸式状态栏
                ImmersiveModeUtil.quitFullScreen(requireActivity())
                ImmersiveModeUtil.setStatusBarTransparent(requireActivity())
                ImmersiveModeUtil.setStatusBarDarkMode(requireActivity(), true)
            }
        }

        pushGO()
    }

    private fun setDataAndRefresh(name: String, cityId: String) {
        this.name = name
        this.cityId = cityId
    }

    private fun consumerQIDIsChanged(): Boolean {
        // Reads and clears in one atomic step, so only one caller sees true for each change.
        return QIDIsChanged.getAndSet(false)
    }

    /**
     * Handles the launch intent once after a main-thread hop, then keeps a sticky PUSHGO observer
     * for intents that arrive later.
     */
    fun pushGO() {
        GlobalScope.launch(Dispatchers.Main) {
            val shortCutId: Int? = activity?.intent?.getIntExtra("shortcutId", -1)
            if (shortCutId != -1) {
                EventTracker.track(
                    "user_action",
                    listOf(
                        "shortcut",
                        "shortcut_click",
                        "null",
                        "null",
                        shortCutId.toString()
                    )
                )
            }

            var push: String? = activity?.intent?.getStringExtra("push")
            LogUtils.tag("KueRouter").d("main PUSHGO = $push")
            // A non-empty push URL first brings the main page forward if another page is current,
            // then goes through the /main/service navigation service. The extra is removed and the
            // intent keys reset, so a later run on the same intent does not route again.
            if (push != null && push.isNotEmpty()) {
                if (KueRouter.currentFragment != this@MainFragment) {
                    router.forward(APP_MAIN)
                }
                (KueRouter.service("/main/service") as? OnBottomNavigationSelected)?.run {
                    pushJumpRouterByUrl(this, push)
                }
                activity?.intent?.removeExtra("push")
                Constants.intentKey = "none"
                Constants.intentValue = ""
            }

            // The login observer is added 1000 ms later; on true it posts false back, so the
            // sticky value does not reopen the login page on its next delivery.
            delay(1000L)
            LiveEventBus
                .get("login", Boolean::class.java)
                .observeSticky(this@MainFragment, { loginIntend ->
                    if (loginIntend == true) {
                        LiveEventBus
                            .get("login", Boolean::class.java).post(false)
                        KueRouter.push("/module_mine/index/login")
                    }
                })
        }

        LiveEventBus
            .get("PUSHGO", Intent::class.java)
            .observeSticky(this) {
                val shortCutId = it.getIntExtra("shortcutId", -1)
                if (shortCutId != -1) {
                    EventTracker.track(
                        "user_action",
                        listOf(
                            "shortcut",
                            "shortcut_click",
                            "null",
                            "null",
                            shortCutId.toString()
                        )
                    )
                }

                var push: String? = it.getStringExtra("push")
                LogUtils.tag("startTrack").d("MainFragment observeSticky SP.PUSHGO = $push")
                // Unlike the launch-intent path, this one does not forward to the main page before
                // routing.
                if (push != null && push.isNotEmpty()) {
                    (KueRouter.service("/main/service") as? OnBottomNavigationSelected)?.run {
                        pushJumpRouterByUrl(this, push)
                    }
                    activity?.intent?.removeExtra("push")
                    Constants.intentKey = "none"
                    Constants.intentValue = ""
                }
            }
    }


    override fun onStart() {
        super.onStart()
        // use_time_3m and use_time_once both start here with the current time in milliseconds;
        // onStop reports their end.
        DataReportHelper.report("device", "app_foreground")
        DataReportHelper.reportTime(
            "read",
            "use_time_3m",
            "app_foreground",
            System.currentTimeMillis().toString()
        )

        DataReportHelper.reportTime(
            "read",
            "use_time_once",
            "app_foreground",
            System.currentTimeMillis().toString()
        )
    }


    override fun onStop() {
        super.onStop()
        DataReportHelper.reportTime(
            "read",
            "use_time_3m",
            "use_time_3m",
            System.currentTimeMillis().toString()
        )

        DataReportHelper.reportTime(
            "read",
            "use_time_once",
            "app_background",
            System.currentTimeMillis().toString()
        )

        DataReportHelper.report("device", "app_background")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The handler exists only once a tab list has arrived, which may not happen before the
        // view is destroyed.
        if (this::mainSkinnable.isInitialized)
            ZMSkinManager.getInstance().removeSkinnable(mainSkinnable)
    }

    /**
     * Replaced on each tab-list emission after the previous one is removed from the skin manager.
     */
    lateinit var mainSkinnable: ZMSMSkinnable

    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->

            RingUtils.startBtnRing()
            //通过id判断拿到点击的index
            val menuView: BottomNavigationView = requireView().findViewById(R.id.bottom_navigation)
            val menu = menuView.menu
            // Position is the tapped item's index among all menu items, hidden ones included, and
            // is used directly as the index into mFragments.
            var position = 0

            val size = menu.size()
            for (i in 0 until size) {
                val stuMenuItem: MenuItem = menu.getItem(i)
                if (item.itemId == stuMenuItem.itemId) {
                    position = i

                    setFragmentPosition(position)
                    // Only selecting the first slot while a qid change is pending posts the
                    // walk-only event, and reading the flag clears it.
                    if (item.itemId == R.id.navigation_0 && consumerQIDIsChanged()) {
                        LiveEventBus
                            .get(
                                "key_myapplication_qid_change_only_walkfragment", Boolean::class.java
                            )
                            .post(true)
                    }
                }
            }
            // Returning true lets the bar mark the item as selected.
            true
        }

    /**
     * Iterating menuPaths follows insertion order, which matches mFragments, so index is the
     * fragment's position. Returns null only when there are no tabs. An unknown path returns the
     * first fragment without switching tabs.
     */
    internal fun switchFragment(path: String): Fragment? {
        if (mFragments.isEmpty()) {
            return null
        }
        var fragment = mFragments[0]
        var index = 0
        for (it in menuPaths) {
            if (it.value != path) {
                index++
                continue
            }
            // The main page is brought forward only when a path matches, right before the tab is
            // selected.
            if (KueRouter.currentFragment != this) {
                KueRouter.forward(APP_MAIN)
            }
            view?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.apply {
                selectedItemId = menuItemIds[index]
            }
            fragment = mFragments[index]
            break
        }
        return fragment
    }

    /**
     * Same lookup as switchFragment but without forwarding or changing the selection; an unknown
     * path gives the first fragment, and null comes only when there are no tabs.
     */
    internal fun getBottomNavigationFragment(path: String): Fragment? {
        if (mFragments.isEmpty()) {
            return null
        }
        var fragment = mFragments[0]
        var index = 0
        for (it in menuPaths) {
            if (it.value == path) {
                fragment = mFragments[index]
                break
            }
            index++
        }
        return fragment
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the hidden state on to the shown child only; the guard skips it before any tab
        // has been shown.
        if (mFragments.size > lastIndex && lastIndex != -1) {
            mFragments[lastIndex].onHiddenChanged(hidden)
        }
    }

    private var isFirstResume = true
    private val BATTERY_REQUEST_CODE = 5



    /**
     * Adds the fragment at this position to main_pager if it is not added yet; an already added
     * fragment is left as it is.
     */
    private fun preLoadFragment(position: Int) {
        val ft = childFragmentManager.beginTransaction()
        var currentFragment = mFragments[position]
        if (!currentFragment.isAdded) {
            LogUtils.e("TaskFragment", "preLoadFragment")
            childFragmentManager.beginTransaction().remove(currentFragment).commit()
            ft.add(com.sy.jyss.R.id.main_pager, currentFragment)
        }

        ft.commitAllowingStateLoss()
        // Added now, so the tab switch that follows finds it added and does not remove and add it
        // again (which would leave it without its container).
        childFragmentManager.executePendingTransactions()
    }

    private fun setFragmentPosition(position: Int) {
        try {

            // Reselecting the shown tab does nothing, which also avoids duplicate page-end and
            // page-start reports.
            if (lastIndex == position) {
                return
            }
            val ft = childFragmentManager.beginTransaction()
            // An out-of-range position throws here, before lastIndex changes, and is caught below.
            var currentFragment = mFragments[position]
            var lastFragment: Fragment? = null

            if (lastIndex >= 0) {
                lastFragment = mFragments[lastIndex]
            }

            // Every other added fragment is hidden, not only the previous one, so only the new one
            // stays visible after the commit.
            mFragments.forEach {
                if (it != currentFragment && it.isAdded) {
                    ft.hide(it)
                }
            }

            lastIndex = position
            lastFragment?.let {
                ft.hide(it)
            }

            //跟上页面play_time start
            if (lastFragment is TabFragment) {
                // Timing for the previous page ends before the new page's timing starts.
                PageReporter.onPageEnd(lastFragment.pageName)
            }
            //跟上页面play_time end

            if (!currentFragment.isAdded) {
                childFragmentManager.beginTransaction().remove(currentFragment)
                    .commitAllowingStateLoss()
                ft.add(com.sy.jyss.R.id.main_pager, currentFragment)
            }

            ft.show(currentFragment)
            ft.commitAllowingStateLoss()

            //跟上页面play_time start
            if (currentFragment is TabFragment) {
                PageReporter.onPageStart(currentFragment.pageName)
            }
            //跟上页面play_time end

            val menuName = menuPaths[position]
            // Task tabs are refreshed on every switch to them; the cast requires the fragment
            // behind a task path to implement ITaskFragment.
            if (menuName != null &&
                (menuName.startsWith("/module_task/index") ||
                        menuName.startsWith("/module_task/active"))
            ) {
                (currentFragment as ITaskFragment).refresh()
            }
        } catch (e: IndexOutOfBoundsException) {
            // An out-of-range position, such as 1 when only one tab exists, is logged and ignored,
            // and the shown tab stays as it was.
            Log.e(TAG, e.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        Constants.currentIsNormalPage = true
        // Each resume checks for a route left by a notification.
        delayRouterPush()

        // The first resume reports no page start here; later resumes restart timing for the shown
        // tab, pairing with the end reported in onPause.
        if (!isFirstResume) {
            //跟上页面play_time start
            var currentFragment: Fragment? = null
            if (lastIndex >= 0) {
                currentFragment = mFragments[lastIndex]
            }

            if (currentFragment is TabFragment) {
                PageReporter.onPageStart(currentFragment.pageName)
            }
            //跟上页面play_time end
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        var currentFragment: Fragment? = null
        if (lastIndex >= 0) {
            currentFragment = mFragments[lastIndex]
        }
        //跟上页面play_time start
        if (currentFragment is TabFragment) {
            PageReporter.onPageEnd(currentFragment.pageName)
        }
        // main_page timing also ends here; onVisible starts it again.
        PageReporter.onPageEnd("main_page")
    }


    override fun onHidden() {
        super.onHidden()
        PageReporter.onPageEnd("main_page")
    }

    override fun onVisible() {
        super.onVisible()
        PageReporter.onPageStart("main_page")
        Constants.currentIsNormalPage = true
        LogUtils.debug("LAUNCHER", "当前已进入用户版界面")
        ReportUtils.reportHomeUI(false)
    }

    /////返回 退出出对话框弹出


    private var lastBackPressed: Long = 0
    private var locationTime: Long = 0
    private var locationAble: Boolean = false
    override fun onBackPressed(): Boolean {
        EventTracker.track("user_action", listOf("mysterious_box", "back", "null", "null"))
        // While the current time is past the stored value, back opens the dialog instead of the
        // exit flow.
        if (isShowDialog()) {
            showDialog()
            return true
        }
        // A first press, or one 5000 ms or more after the last, only shows the hint toast and
        // records the time; a second press within 5000 ms calls the parent handler and opens the
        // home screen. Presses at 0 and 3000 ms exit; at 0 and 6000 ms the second only shows the
        // toast again.
        if (System.currentTimeMillis() - lastBackPressed >= 5000) {
            val toast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 300)
            toast.show()
            lastBackPressed = System.currentTimeMillis();
        } else {
            super.onBackPressed()
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
        // Returns true in every branch, so the press is always treated as handled here.
        return true
    }

    private fun showDialog() {
        val manager = childFragmentManager
        if (manager != null) {
            val dialog = BackDialog.newInstance()
            dialog.isCancelable = false
            // The dialog goes into the pool named main with priority 1 instead of being shown
            // directly; onDestroy destroys that pool.
            val dialogMessage = DialogPoolManager.create("main")
            dialogMessage.put(
                DialogPool.PriorityDialog(
                    dialog,
                    "back",
                    manager,1)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DialogPoolManager.destroy("main")
    }

    private fun isShowDialog(): Boolean {
        // The value is stored per UID and compared as a time in milliseconds; when none is stored,
        // the default 0 means the dialog is shown.
        val day = getSp(Kue.kue).getLong("onBackPress_" + Constants.UID, 0)
        return System.currentTimeMillis() > day
    }

    private fun delayRouterPush() {
        // runRouterPushFromNotify is a suspend function, so it is started in a main-thread
        // coroutine.
        GlobalScope.launch(Dispatchers.Main) { runRouterPushFromNotify(this@MainFragment) }
    }

}
