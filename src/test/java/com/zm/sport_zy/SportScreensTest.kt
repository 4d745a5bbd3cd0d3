/*
 * Exercises the sport screens through the app host under Robolectric. Screens are reached in three
 * ways: by launching with reviewSwitch set so the sport home ZyMainFragment comes up, by pushing
 * router paths over the normal home, or by adding a fragment directly. Results are read as
 * TextView texts from RecyclerView rows, from shared preferences, from view models and from the
 * fake server's state areas. Run screens get a step counter sensor and a bound TodayStepService
 * built by stepService, and steps are fed as rising sensor totals. APP_MAIN is reset after each
 * test because it outlives the test.
 */
package com.zm.sport_zy

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.ys.peaswalk.AppHost
import com.zm.common.BaseActivity
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.module.walk.core.TodayStepService
import com.zm.sport_zy.fragment.ZyClockFragment
import com.zm.sport_zy.fragment.ZyFoodBookFragment
import com.zm.sport_zy.fragment.ZyHealthFragment
import com.zm.sport_zy.fragment.ZyMainFragment
import com.zm.sport_zy.fragment.ZyRunFragment
import com.zm.sport_zy.fragment.ZyRunningFragment
import com.zm.sport_zy.fragment.v2.RecommendStepDialog
import com.zm.sport_zy.fragment.v2.SportAssistantFragment
import com.zm.sport_zy.fragment.v2.TargetFragment
import com.zm.sport_zy.fragment.v2.UserCenterFragment
import com.zm.sport_zy.modle.HwRunViewModel
import component.HalfArcView
import configs.APP_MAIN
import configs.Constants
import configs.getSp
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.MineState
import server.SportState

@RunWith(RobolectricTestRunner::class)
class SportScreensTest {

    /** APP_MAIN outlives a test in the host; the next one starts from the normal home. */
    @After
    fun normalHome() {
        APP_MAIN = "/app/index"
    }

    /**
     * The default server sets reviewSwitch to 1, and the launch is then expected to show
     * ZyMainFragment. Passing a server keeps its state across a second launch in the same test.
     */
    private fun sportHome(server: BackendServer = AppHost.server { state.reviewSwitch = 1 }): ZyMainFragment {
        AppHost.launch()
        AppHost.waitFor("sport home") { (KueRouter.currentFragment as? ZyMainFragment)?.view != null }
        return KueRouter.currentFragment as ZyMainFragment
    }

    /** The normal home, for pages shown over it. */
    private fun home() {
        // A server with no changes, so the normal home comes up.
        AppHost.server()
        AppHost.launch()
        AppHost.waitFor("home") { KueRouter.currentFragment?.view != null }
    }

    /** Shows a page that has no route over the current one, as router.push does. */
    private fun <T : Fragment> show(page: T): T {
        val fm = BaseActivity.activity.supportFragmentManager
        // The current page is hidden and the new one added in android.R.id.content with commitNow,
        // so the page is attached before the wait. The !! throws if nothing sits in that
        // container.
        fm.beginTransaction().hide(fm.findFragmentById(android.R.id.content)!!).add(android.R.id.content, page).commitNow()
        AppHost.waitFor("${page.javaClass.simpleName} shown") { page.view?.isShown == true }
        return page
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Walks the view tree depth first in child order, so a row's texts come out in layout order.
     * Subclasses such as Button and EditText count as TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only attached children are read, so this covers the rows on screen, not the whole adapter.
     */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    @Test
    fun reviewSwitchOpensTheSportHomeAndItsTabsSwitch() {
        val home = sportHome()
        // Exactly one child fragment is expected to be visible at a time.
        fun shown() = home.childFragmentManager.fragments.single { it.isVisible }
        AppHost.waitFor("run tab") { shown() is ZyRunFragment }
        val nav = home.find<BottomNavigationView>(R.id.hw_bottom_navigation)
        // Visits the other three tabs and ends back on the run tab.
        for ((item, tab) in listOf(R.id.hw_navigation_1 to ZyHealthFragment::class.java, R.id.hw_navigation_2 to ZyClockFragment::class.java,
                R.id.hw_navigation_3 to UserCenterFragment::class.java, R.id.hw_navigation_0 to ZyRunFragment::class.java)) {
            nav.selectedItemId = item
            AppHost.waitFor(tab.simpleName) { tab.isInstance(shown()) }
        }
        // The pref read defaults to true, so false proves the home wrote today's day-of-year key.
        assertFalse(getSp(Kue.kue).getBoolean("sh_first_day_${Calendar.getInstance()[Calendar.DAY_OF_YEAR]}", true))

        val activity = home.requireActivity()
        activity.onBackPressed()
        // The first back press only warns with a toast.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        // The second back press leaves to the launcher by starting an activity with the home
        // category.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun aHabitCheckInRaisesItsStreakOnceADay() {
        home()
        lateinit var list: RecyclerView
        // Compares the texts of the first on-screen row only.
        fun expect(row: List<String>) = AppHost.waitFor("$row") { rows(list).getOrNull(0) == row }
        fun open(row: List<String>) {
            KueRouter.push("/sport_zy/zy_clock")
            // A missing fragment or view gives 0, and the elvis binds before the comparison, so
            // the wait just continues.
            AppHost.waitFor("habits") { (KueRouter.currentFragment as? ZyClockFragment)?.view?.findViewById<RecyclerView>(R.id.hw_clock_list)?.childCount ?: 0 > 0 }
            list = KueRouter.currentFragment!!.find(R.id.hw_clock_list)
            expect(row)
        }
        fun checkIn(toast: String, row: List<String>) {
            list.getChildAt(0).performClick()
            AppHost.waitFor(toast) { ShadowToast.getTextOfLatestToast() == toast }
            expect(row)
        }
        /** Moves the stored check-ins back by [days], as if they were made that many days ago. */
        fun age(days: Int) {
            // Every "lastClockTime" in the stored JSON is shifted. For example, 3 days takes off 3
            // × 86,400,000 = 259,200,000 ms.
            val json = getSp(Kue.kue).getString("SP_CLOCK_LIST", "")!!
            getSp(Kue.kue).edit().putString("SP_CLOCK_LIST", Regex("\"lastClockTime\":(\\d+)").replace(json) {
                "\"lastClockTime\":${it.groupValues[1].toLong() - days * 86400000L}"
            }).commit()
            // Leaves the habit page so the next open reads the edited list again.
            KueRouter.back()
        }

        open(listOf("每日打卡", "已连续打卡0天", "打卡"))
        checkIn("打卡成功", listOf("每日打卡", "已连续打卡1天", "已打卡"))
        // A second tap the same day is refused and the streak stays at 1.
        checkIn("当天已打卡，明天再来吧~", listOf("每日打卡", "已连续打卡1天", "已打卡"))
        age(1)
        // Aged by one day, the streak of 1 holds and the button offers a check-in again.
        open(listOf("每日打卡", "已连续打卡1天", "打卡"))
        checkIn("打卡成功", listOf("每日打卡", "已连续打卡2天", "已打卡"))
        age(3)
        // A gap of 3 days resets the streak to 0 before the check-in.
        open(listOf("每日打卡", "已连续打卡0天", "打卡"))
        checkIn("打卡成功", listOf("每日打卡", "已连续打卡1天", "已打卡"))
    }

    @Test
    fun theFoodRangeOpensItsFourDishes() {
        home()
        KueRouter.push("/food/zy_food_recommend")
        AppHost.waitFor("ranges") { KueRouter.currentFragment?.view?.isShown == true }
        val range = KueRouter.currentFragment!!
        // The view id is looked up by resource name at run time through ResUtils.
        range.find<View>(utils.ResUtils.getIdRes(range.context, "ll_energy_step2")).performClick()
        idle(500)
        AppHost.waitFor("dishes") { (KueRouter.currentFragment as? ZyFoodBookFragment)?.view?.findViewById<RecyclerView>(R.id.rv_food_list)?.childCount == 4 }
        val dishes = rows(KueRouter.currentFragment!!.find(R.id.rv_food_list)).map { it[0] }
        // The four dish names are compared as the first text of each on-screen row.
        assertEquals(listOf("鸡蛋咖喱拌面", "猪肉蔬菜卷饼", "煎蛋虾仁饭", "番茄虾仁意面"), dishes)
    }

    @Test
    fun aMealAddedToADayShowsOnThatDayOnlyAndMovesTheArc() {
        val home = sportHome()
        home.find<BottomNavigationView>(R.id.hw_bottom_navigation).selectedItemId = R.id.hw_navigation_1
        AppHost.waitFor("diet log") { home.childFragmentManager.fragments.any { it is ZyHealthFragment && it.isVisible } }
        val log = home.childFragmentManager.fragments.single { it is ZyHealthFragment }
        val records = log.find<RecyclerView>(R.id.food_record_list)
        val arc = log.find<HalfArcView>(R.id.half_arc_progress)
        fun add(open: View, name: String?, kcal: String?) {
            open.performClick()
            AppHost.waitFor("meal dialog") { (home.childFragmentManager.findFragmentByTag("zyHealthDialog") as? DialogFragment)?.view != null }
            val dialog = home.childFragmentManager.findFragmentByTag("zyHealthDialog") as DialogFragment
            name?.let { dialog.find<EditText>(R.id.et_meal_name).setText(it) }
            kcal?.let { dialog.find<EditText>(R.id.et_meal_kcal).setText(it) }
            dialog.find<View>(R.id.tv_meal_confirm).performClick()
            AppHost.waitFor("dialog gone") { home.childFragmentManager.findFragmentByTag("zyHealthDialog") == null }
        }
        // Maps Calendar's DAY_OF_WEEK, Sunday 1 to Saturday 7, onto slots Monday 1 to Sunday 7.
        // Monday gives (2+5)%7+1 = 1 and Sunday gives (1+5)%7+1 = 7.
        val today = (Calendar.getInstance()[Calendar.DAY_OF_WEEK] + 5) % 7 + 1
        // The next slot, wrapping 7 to 1, so it never equals today.
        val other = today % 7 + 1
        val week = listOf(R.id.ll_week1, R.id.ll_week2, R.id.ll_week3, R.id.ll_week4, R.id.ll_week5, R.id.ll_week6, R.id.ll_week7)
        // Slots are 1 to 7 and index week from 0.
        fun day(slot: Int) = log.find<View>(week[slot - 1]).performClick()

        add(log.find(R.id.btn_add_food), "燕麦粥", "150")
        // A preset food fills in its name and kcal.
        add((log.find<RecyclerView>(R.id.food_grid)).let { grid -> AppHost.waitFor("presets") { grid.childCount == 8 }; grid.getChildAt(1) }, null, null)
        AppHost.waitFor("records") { records.childCount == 2 }
        assertEquals(listOf("燕麦粥", "一个鸡蛋"), rows(records).map { it[0] })
        // The arc shows the day's total: 150 from the typed meal plus the preset's kcal, 294
        // together.
        assertEquals(294f, arc.current)

        day(other)
        AppHost.waitFor("other day") { records.childCount == 0 }
        // Another day has no meals, so its list and arc are empty.
        assertEquals(0f, arc.current)
        day(today)
        AppHost.waitFor("today again") { records.childCount == 2 }
        // Going back to today restores both meals and the same total.
        assertEquals(294f, arc.current)
    }

    /** A step service that binding reaches, counting what the step sensor reports; gives the sensor's reporter. */
    private fun stepService(): (Float) -> Unit {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // A step counter reports a running total, so tests pass rising values and steps are the
        // differences between them.
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        sensors.addSensor(counter)
        // The service is created first so its onCreate runs before any binding.
        val service = Robolectric.buildService(TodayStepService::class.java).create().get()
        // Any bindService call for TodayStepService gets this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TodayStepService::class.java), service.onBind(null))
        // Each call sends one sensor event whose single value is the new total.
        return { total -> sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(total)).build()) }
    }

    @Test
    fun aRunShowsStepsFromTheServiceAndSavesThem() {
        val server = AppHost.server { state.reviewSwitch = 1 }
        val home = sportHome(server)
        val walk = stepService()
        walk(1000f)
        // Snapshot of bound connections before the run, compared after it ends.
        val bound = shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.toList()
        home.childFragmentManager.fragments.single { it is ZyRunFragment }.find<View>(R.id.rl_sport).performClick()
        AppHost.waitFor("running") { (KueRouter.currentFragment as? ZyRunningFragment)?.view != null }
        val run = KueRouter.currentFragment!!
        idle(100)
        // 120 steps after the first total of 1000.
        walk(1120f)
        idle(3000)
        AppHost.waitFor("distance") { run.find<TextView>(R.id.running_long).text == "0.07" }
        assertEquals("4.8", run.find<TextView>(R.id.running_kcal).text)
        val sport = server.area(SportState::class.java) { SportState() }
        val vm = ViewModelProviders.of(run.requireActivity()).get(HwRunViewModel::class.java)
        AppHost.waitFor("first place") { vm.rankingLiveData.value == 1 }
        vm.fetchRecordList()
        // The run was saved as a single record with duration 44.
        AppHost.waitFor("records") { vm.recordList.value?.single()?.duration == 44 }
        // Today's ranking by steps, with three other runners.
        synchronized(server.state) {
            // Written under the server's state lock; each other user gets one record on the same
            // date as the own run.
            for ((udi, duration) in listOf("a" to 10, "b" to 100, "c" to 50)) sport.records[udi] = mutableMapOf(vm.recordList.value!![0].date to mapOf("duration" to duration))
        }
        vm.fetchRankList()
        // Steps follow the durations' order, 100, 50, the own 44 and 10, so the own run ranks
        // third.
        AppHost.waitFor("ranks") { vm.rankList.value?.map { it.step } == listOf(270, 135, 119, 27) }
        assertEquals(3, vm.rankList.value!![2].rank)

        // The run ends; after a restart the next run adds onto the day's total.
        run.find<View>(R.id.running_stop).performClick()
        AppHost.waitFor("run ended") { run.view == null }
        // Ending the run leaves the same bound connections as before it started.
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections)
        // Relaunching with the same server keeps the saved record.
        val again = sportHome(server)
        again.childFragmentManager.fragments.single { it is ZyRunFragment }.find<View>(R.id.rl_sport).performClick()
        AppHost.waitFor("running again") { (KueRouter.currentFragment as? ZyRunningFragment)?.view != null }
        idle(100)
        // 135 steps over the first run's total of 1120.
        walk(1255f)
        idle(3000)
        val next = ViewModelProviders.of(again.requireActivity()).get(HwRunViewModel::class.java)
        AppHost.waitFor("saved") { next.rankingLiveData.value != null }
        next.fetchRecordList()
        // Still one record for the day: 44 from the first run plus 50 from this one make 94.
        AppHost.waitFor("the day's total") { next.recordList.value?.single()?.duration == 94 }
    }

    @Test
    fun theUserCenterShowsTheStoredUserAndItsRowsLogOutAndDelete() {
        val server = AppHost.server { state.reviewSwitch = 1 }
        // The MineState area holds users, devices and the contact shown on the page.
        val mine = server.area(MineState::class.java) { MineState() }
        val home = sportHome(server)
        home.find<BottomNavigationView>(R.id.hw_bottom_navigation).selectedItemId = R.id.hw_navigation_3
        AppHost.waitFor("user center") { home.childFragmentManager.fragments.any { it is UserCenterFragment && it.isVisible } }
        val center = home.childFragmentManager.fragments.single { it is UserCenterFragment }
        val progress = center.find<View>(R.id.progressbar_loading)
        fun shows(name: String, code: String) = AppHost.waitFor(name) {
            listOf(R.id.txt_username, R.id.invitation_code).map { center.find<TextView>(it).text.toString() } == listOf(name, code)
        }
        fun tap(id: Int) {
            center.find<View>(id).performClick()
            // The progress bar must show right after the tap, before any reply.
            assertEquals(View.VISIBLE, progress.visibility)
        }
        AppHost.waitFor("contact QQ") { center.find<TextView>(R.id.qq_text).text == mine.contactQQ }
        tap(R.id.hw_mine_logout)
        // Logging out while signed out is refused with a toast, and the progress bar hides again.
        AppHost.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertEquals(View.GONE, progress.visibility)

        // Signed in (this home has no sign-in page): the page stores the user and shows it.
        val vm = ViewModelProviders.of(center).get(UserInfoViewModel::class.java)
        // Signs in through the page's own view model, so the page picks up the stored user.
        vm.loginWithWechat("wechat-code")
        shows("用户10001", "我的邀请码：7PT")
        tap(R.id.hw_mine_logout)
        shows("游客", "")
        // Logout clears the stored UID and removes the device from the server.
        assertEquals(listOf(View.GONE, ""), listOf(progress.visibility, Constants.UID))
        assertTrue(mine.devices.isEmpty())

        vm.loginWithWechat("wechat-code")
        shows("用户10001", "我的邀请码：7PT")
        tap(R.id.btn_log_off)
        shows("游客", "")
        // Deleting the account removes the user from the server as well as signing out.
        assertTrue(mine.users.isEmpty())
    }

    @Test
    fun theSecondRunScreenCountsStepsOnceStartedAndClocksTheRun() {
        home()
        val walk = stepService()
        walk(1000f)
        KueRouter.push("/sport_zy/running")
        AppHost.waitFor("running") { KueRouter.currentFragment?.view?.isShown == true }
        val run = KueRouter.currentFragment!!
        val clock = run.find<TextView>(R.id.rrf_tv_timeClock)
        idle(100)
        // 50 steps before start change neither the clock nor the distance.
        walk(1050f)
        idle(3000)
        assertEquals("00:00:00", clock.text)
        assertEquals("0.00", run.find<TextView>(R.id.running_long).text)

        // The 50 steps walked before start, and those walked while paused, are no run steps.
        run.find<View>(R.id.running_start).performClick()
        walk(1250f)
        idle(3000)
        // 200 steps since the last total of 1050 show 0.12.
        AppHost.waitFor("distance") { run.find<TextView>(R.id.running_long).text == "0.12" }
        // The clock text is zero padded with a fixed width, so comparing strings orders times
        // correctly.
        assertTrue(clock.text.toString() > "00:00:02")
        run.find<View>(R.id.running_pause).performClick()
        val paused = clock.text
        walk(1400f)
        idle(3000)
        // While paused, neither the clock nor the 150 steps walked change anything.
        assertEquals(paused, clock.text)
        run.find<View>(R.id.running_goon).performClick()
        walk(1500f)
        idle(3000)
        // 100 more steps after resuming make 300 counted steps, shown as 0.18.
        AppHost.waitFor("resumed") { run.find<TextView>(R.id.running_long).text == "0.18" }
        // Polls that find no new steps add none.
        idle(13000)
        // 13 seconds of looper time with the total unchanged leave the distance as it was.
        assertEquals("0.18", run.find<TextView>(R.id.running_long).text)
        run.find<View>(R.id.running_pause).performClick()
        run.find<View>(R.id.running_stop).performClick()
        // Stopping resets the clock to zero.
        assertEquals("00:00:00", clock.text)
        KueRouter.back()
        AppHost.waitFor("back home") { run.view == null }
    }

    @Test
    fun leavingARunThatGoesOnStopsItsClock() {
        home()
        stepService()
        KueRouter.push("/sport_zy/running")
        AppHost.waitFor("running") { KueRouter.currentFragment?.view?.isShown == true }
        val run = KueRouter.currentFragment!!
        run.find<View>(R.id.running_start).performClick()
        KueRouter.back()
        AppHost.waitFor("back home") { run.view == null }
        // The test passes only if running the looper 3 seconds after the view is gone throws
        // nothing.
        idle(3000)
    }

    @Test
    fun aGoalSetIsReadBack() {
        home()
        val goal = show(TargetFragment())
        fun tap(id: Int, times: Int) = repeat(times) { goal.find<View>(id).performClick() }
        tap(R.id.step_add, 3)
        tap(R.id.mi_add, 2)
        tap(R.id.ka_del, 1)
        tap(R.id.ka_add, 2)
        goal.find<View>(R.id.sure).performClick()
        AppHost.waitFor("saved") { ShadowToast.getTextOfLatestToast() == "目标设定成功！" }

        val again = show(TargetFragment())
        // A fresh instance shows the saved goal, so the values come from storage, not from the
        // first instance.
        assertEquals(listOf("300", "20", "200"), listOf(R.id.step_num, R.id.mi_num, R.id.ka_num).map { again.find<TextView>(it).text.toString() })
    }

    @Test
    fun aFoodsStepsAddToTheAssistantsTotal() {
        home()
        // Seeds the stored step total that the assistant starts from.
        getSp(Kue.kue).edit().putInt("review_step_record", 1000).commit()
        val assistant = show(SportAssistantFragment())
        val foods = assistant.find<RecyclerView>(R.id.rsaf_rv_food)
        AppHost.waitFor("foods") { foods.childCount > 1 }
        foods.getChildAt(1).performClick()
        // The dialog is looked up in the same fragment manager that holds the assistant.
        AppHost.waitFor("dialog") { assistant.requireFragmentManager().fragments.any { it is RecommendStepDialog && it.view != null } }
        val dialog = assistant.requireFragmentManager().fragments.single { it is RecommendStepDialog }
        val steps = dialog.find<TextView>(R.id.tv_recommend_step).text.toString().toInt()
        dialog.find<View>(R.id.tv_recommend_confirm).performClick()
        assertEquals((1000 + steps).toString(), assistant.find<TextView>(R.id.rsaf_tv_step).text)
        // The tapped food's recommended steps are added both to the screen's total and to the
        // stored value.
        assertEquals(1000 + steps, getSp(Kue.kue).getInt("review_step_record", 0))
    }
}
