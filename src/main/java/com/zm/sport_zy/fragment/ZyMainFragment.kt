/*
 * Hosts a four-tab home screen in which a bottom navigation bar swaps among child fragments kept
 * in a fixed list. On a tab change the previous child is hidden and the chosen one is shown, or
 * added first if needed. The first tab's fragment is created by reflection at construction, and
 * selectedIndex records which list position is showing. On first visibility the class sends a
 * startup report, guarded by a shared-preferences flag, and styles the window. Back presses either
 * leave for the home screen or show an exit toast, depending on canClick.
 */
package com.zm.sport_zy.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.ImmersiveModeUtil
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.sport_zy.R
import com.zm.sport_zy.fragment.v2.UserCenterFragment
import configs.Constants
import configs.getSp
import datareport.DataReporter
import datareport.ReportUtils
import selviria.device.Device
import utils.PayloadDecoder
import java.util.Calendar

@Route(path = "/sport_zy/zy_index")
class ZyMainFragment : BaseFragment(), BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Position in fragments of the child now shown; onNavigationItemSelected reads it as the one
     * to hide before overwriting it.
     */
    var selectedIndex = 0
    var currentFragment: Fragment? = null
    /**
     * The order must match the tabs: index 0 serves hw_navigation_0 through index 3 for
     * hw_navigation_3, as both selectTab and onNavigationItemSelected rely on these positions.
     */
    val fragments: List<Fragment>

    init {
        try {
            // The run fragment is loaded by class name and instantiated reflectively; any
            // Throwable is only printed, leaving currentFragment null.
            val zyclass = Class.forName("com.zm.sport_zy.fragment.ZyRunFragment")
            currentFragment = zyclass.newInstance() as Fragment?
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        fragments = listOf(
            currentFragment!!,
            ZyHealthFragment(),
            ZyClockFragment(),
            UserCenterFragment()
        )
    }

    companion object {
        fun create(): ZyMainFragment {
            return ZyMainFragment()
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        Handler().postDelayed({ }, 3000)

        // 首日startup打点
        Kue.kue.run {
            // The key carries the day of the year, for example ending in _45 on day 45, and
            // defaults to true until it is written false below; after that, starts with the same
            // day value skip the report.
            if(getSp(this).getBoolean("sh_first_day_${Calendar.getInstance().get(Calendar.DAY_OF_YEAR)}", true)) {
                PayloadDecoder.run { DataReporter.reportFirstDay(decode(activity!!), Device.getMac()) }
                // The flag is cleared only after the report call returns, and apply writes it
                // asynchronously.
                getSp(this).edit().run {
                    putBoolean("sh_first_day_${Calendar.getInstance().get(Calendar.DAY_OF_YEAR)}", false)
                    apply()
                }
            }
        }

        // The background is set on the shared BaseActivity.activity window, while the
        // immersive-mode calls use this fragment's own activity.
        if (activity != null) {
            BaseActivity.activity.window.decorView.background = ColorDrawable(ContextCompat.getColor(activity!!, R.color.light_white))
            ImmersiveModeUtil.quitFullScreen(activity!!)
            ImmersiveModeUtil.setStatusBarTransparent(activity!!)
            ImmersiveModeUtil.setStatusBarDarkMode(activity!!, true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hwmain_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the first tab is placed here with replace; the other children are added lazily by
        // switchFragment the first time they are chosen.
        childFragmentManager.beginTransaction().replace(R.id.hw_main_pager, fragments[0])
                .show(fragments[0]).commit()
        requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
                .setOnNavigationItemSelectedListener(this)
        // A null tint list keeps each menu icon's own colours.
        requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
            .itemIconTintList = null
    }

    /**
     * 选择tab [position]
     */
    fun selectTab(position: Int) {
        // Setting selectedItemId makes the navigation view call onNavigationItemSelected, which
        // does the switch; positions outside 0 to 3 do nothing.
        when (position) {
            0 -> requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
                .selectedItemId = R.id.hw_navigation_0
            1 -> requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
                .selectedItemId = R.id.hw_navigation_1
            2 -> requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
                .selectedItemId = R.id.hw_navigation_2
            3 -> requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
                .selectedItemId = R.id.hw_navigation_3
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // For example, at index 2, choosing hw_navigation_0 hides fragments[2], shows
        // fragments[0], then sets selectedIndex to 0; choosing the current tab returns true
        // without switching, and unknown ids return false.
        if (itemId == R.id.hw_navigation_0) {
            if (selectedIndex != 0) {
                switchFragment(selectedIndex, 0)
                selectedIndex = 0

            }
            return true
        } else if (itemId == R.id.hw_navigation_1) {
            if (selectedIndex != 1) {
                switchFragment(selectedIndex, 1)
                selectedIndex = 1

            }
            return true
        } else if (itemId == R.id.hw_navigation_2) {
            if (selectedIndex != 2) {
                switchFragment(selectedIndex, 2)
                selectedIndex = 2
            }
            return true
        } else if (itemId == R.id.hw_navigation_3) {
            if (selectedIndex != 3) {
                switchFragment(selectedIndex, 3)
                selectedIndex = 3
            }
            return true
        }
        return false
    }

    /**
     * Hiding instead of removing keeps each child's view and state across tab changes;
     * commitAllowingStateLoss lets the switch go through even after state has been saved.
     */
    private fun switchFragment(lastFragment: Int, index: Int) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.hide(fragments[lastFragment])
        if (!fragments[index].isAdded) {
            transaction.add(R.id.hw_main_pager, fragments[index])
        }
        transaction.show(fragments[index]).commitAllowingStateLoss()
    }

    override fun onBackPressed(): Boolean {
        // A pending fake back press is consumed once: the flag is reset and the press is
        // swallowed.
        if (isPressBackFakeed()) {
            setPressBackFakeed(false)
            return true
        }
        // When canClick is false, the base handling runs and the launcher home screen is started;
        // otherwise a toast asking for a second press appears 300 px above the bottom. Both paths
        // return true.
        return if (!canClick()) {
            super.onBackPressed()
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            true
        } else {
            val toast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 300)
            toast.show()
            true
        }
    }

    override fun onVisible() {
        super.onVisible()
        // onResume also clears currentIsNormalPage, so it is false whenever this screen comes back
        // to the foreground.
        Constants.currentIsNormalPage = false
        LogUtils.debug("LAUNCHER", "当前已进入审核版界面")
        ReportUtils.reportHomeUI(true)
    }

    override fun onResume() {
        super.onResume()
        Constants.currentIsNormalPage = false
    }

}
