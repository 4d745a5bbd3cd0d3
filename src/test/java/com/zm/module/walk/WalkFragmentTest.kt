/*
 * Runs the walk tab inside the launched app against the test server's WalkState. The tests cover
 * sensor step readings, the step-to-coin exchange and its daily cap, coin bubbles and their video
 * double, red packets, activity entries and bubbles, the shoes tip dialog, campaign popups and the
 * change of day. start seeds the server and launches, waiting for the first coin bubble; launch is
 * used alone where the server must be seeded differently. The After method tears down whatever was
 * made and restores the default time zone, which the midnight test changes.
 */
package com.zm.module.walk

import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.android.sdk.report.BaseReportSDK
import com.gl.module.walk.kingdialog.KingDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ys.peaswalk.AppHost
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.component.MainFragment
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.module.walk.component.DialCircleView
import com.zm.module.walk.component.ShoesTipsDialog
import com.zm.module.walk.component.WalkFragment
import com.zm.module.walk.repository.WalkRepository
import configs.Constants
import configs.getSp
import configs.ykDialog
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.WalkState

/** The walk tab as the home shows it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalkFragmentTest {
    /**
     * Nullable so the After method can clean up after tests that never started a server or the
     * app.
     */
    private var server: BackendServer? = null
    private var app: ActivityController<MainActivity>? = null
    /**
     * Gets the server's WalkState and creates it on first use; assertions read the server's
     * records through it.
     */
    private val walk get() = server!!.area(WalkState::class.java) { WalkState() }
    /**
     * The key under which the server files today's records: the device id, a bar and the ISO date.
     */
    private val today get() = Constants.UDI + "|" + LocalDate.now()
    private val udi get() = Constants.UDI
    /**
     * Captured when the test class is built, before any test changes the default zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun stop() {
        app?.pause()?.stop()?.destroy()
        server?.stop()
        TimeZone.setDefault(zone)
    }

    /** The app with the server prepared (the newcomer task done), once the walk tab's bubbles are in. */
    private fun start(prepare: BackendServer.() -> Unit = {}): WalkFragment {
        server = AppHost.server {
            area(WalkState::class.java) { WalkState() }.newcomerReceived += Constants.UDI
            // prepare runs after the newcomer mark, so a test adds to the same WalkState.
            prepare()
        }
        // Waiting until coin0 is visible holds the test back until the bubbles are in.
        return launch { it.view<View>(R.id.coin0).visibility == View.VISIBLE }
    }

    private fun launch(ready: (WalkFragment) -> Boolean): WalkFragment {
        app = AppHost.launch()
        AppHost.waitFor("the walk tab") { tab()?.view != null && ready(tab()!!) }
        return tab()!!
    }

    /**
     * Finds the walk tab among MainFragment's child fragments; it is null until the home is shown.
     */
    private fun tab() = (KueRouter.currentFragment as? MainFragment)?.childFragmentManager?.fragments?.filterIsInstance<WalkFragment>()?.firstOrNull()

    private fun <T : View> WalkFragment.view(id: Int): T = requireView().findViewById(id)

    private fun WalkFragment.text(id: Int) = view<TextView>(id).text.toString()

    private fun <T : DialogFragment> dialog(fm: FragmentManager, tag: String): T {
        // Waits until the fragment with this tag has a dialog that is showing. The cast to T is
        // unchecked and fails at the caller if the type differs.
        AppHost.waitFor("dialog $tag") { (fm.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        @Suppress("UNCHECKED_CAST") return fm.findFragmentByTag(tag) as T
    }

    private fun DialogFragment.alert() = dialog as AlertDialog

    private fun DialogFragment.message() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Writes the four step preferences as if the app had saved them at savedAt; savedAt defaults
     * to now, so they count as today's.
     */
    private fun todaysSteps(steps: Long, savedAt: Long = System.currentTimeMillis()) = getSp(Kue.kue).edit {
        putLong("StepSum", steps)
        putLong("StepSaveTime", savedAt)
        putLong("InitStep", steps)
        putLong("InitStepSaveTime", savedAt)
    }

    @Test
    fun sensorStepsShowOnTheDialAndAreSaved() {
        val reading = AppHost.stepCounter()
        val tab = start()
        // The first reading is a baseline: 1000 then 1234 gives 234 steps.
        reading(1000f)
        reading(1234f)
        AppHost.waitFor("234 steps") { tab.text(R.id.txt_walk_number) == "234" }
        assertEquals(234, tab.view<DialCircleView>(R.id.circle_percent_progress).getValue())
        assertEquals(234L, getSp(Kue.kue).getLong("StepSum", 0))
        // One coin per ten steps, rounded down, so 234 steps leave 23 coins to exchange.
        assertEquals("还可兑换 23 金币", tab.text(R.id.txt_walk_number_tip))
        // Saving to the server is asynchronous, so it is polled.
        AppHost.waitFor("steps saved") { walk.savedSteps[today] == 234 }
    }

    @Test
    fun exchangingStepsAddsCoinsAndEmptiesTheTip() {
        todaysSteps(1500)
        // Preferences and the server agree on 1500 steps, which offer 150 coins.
        val tab = start { area(WalkState::class.java) { WalkState() }.savedSteps[today] = 1500 }
        AppHost.waitFor("tip") { tab.text(R.id.txt_walk_number_tip) == "还可兑换 150 金币" }
        assertEquals("步数换金币", tab.text(R.id.btn_walk_coin))
        tab.view<View>(R.id.btn_walk_coin).performClick()
        assertEquals("+150 金币", dialog<DialogFragment>(tab.requireFragmentManager(), "exchange").message())
        assertEquals(150, walk.coins[udi])
        // After the exchange nothing is left to exchange, and the button's label changes.
        AppHost.waitFor("tip after") { tab.text(R.id.txt_walk_number_tip) == "还可兑换 0 金币" && tab.text(R.id.btn_walk_coin) == "查看身体数据" }
    }

    @Test
    fun exchangeStopsAtTheDaysLimit() {
        todaysSteps(5000)
        val tab = start {
            area(WalkState::class.java) { WalkState() }.savedSteps[today] = 5000
            // 150 coins have already been exchanged today. 5000 steps would give 500 coins, yet
            // only 50 are offered, so the day's total tops out at 200.
            area(WalkState::class.java) { WalkState() }.received[Constants.UDI + "|" + LocalDate.now()] = 150
        }
        AppHost.waitFor("tip") { tab.text(R.id.txt_walk_number_tip) == "还可兑换 50 金币" }
        tab.view<View>(R.id.btn_walk_coin).performClick()
        assertEquals("+50 金币", dialog<DialogFragment>(tab.requireFragmentManager(), "exchange").message())
        assertEquals(200, walk.received[today])
        AppHost.waitFor("limit reached") { tab.text(R.id.txt_walk_number_tip) == "还可兑换 0 金币" && tab.text(R.id.btn_walk_coin) == "查看身体数据" }
        // At the cap the repository's exchange yields 0, and the server's coins stay at 50.
        assertEquals(0, WalkRepository.exchangeStep(5000))
        assertEquals(50, walk.coins[udi])
    }

    @Test
    fun aBubbleIsClaimedThenDoubledByTheVideo() {
        val tab = start()
        // These bubble texts come from the server's default WalkState; the third shows "?".
        assertEquals(listOf("18", "25", "?", "12"), listOf(R.id.coin0, R.id.coin1, R.id.coin2, R.id.coin3).map { tab.text(it) })
        tab.view<View>(R.id.coin1).performClick()
        // A claimed bubble turns INVISIBLE and keeps its place in the layout.
        assertEquals(View.INVISIBLE, tab.view<View>(R.id.coin1).visibility)
        val offer = dialog<DialogFragment>(tab.requireFragmentManager(), "exchange")
        assertEquals("+25 金币", offer.message())
        offer.alert().getButton(AlertDialog.BUTTON_POSITIVE).apply { assertEquals("看视频金币翻倍", text) }.performClick()
        // The video doubles 25 coins to 50, and the server records 2 against bubble index 1 for
        // today.
        AppHost.waitFor("doubled") { walk.coins[udi] == 50 && walk.bubbleClaims[today]?.get(1) == 2 }
        // Claiming the same bubble again leaves the coins unchanged.
        WalkRepository.addCoin(1, 25)
        assertEquals(50, walk.coins[udi])
    }

    @Test
    fun aDeclinedDoubleIsNotOfferedWithTheNextReward() {
        val tab = start()
        AppHost.waitFor("red packets") { tab.view<View>(R.id.float_coin2).visibility == View.VISIBLE }
        tab.view<View>(R.id.coin1).performClick()
        // The tab's one dialog: the bubble's offer is declined, then the dialog shows the red packet's coins.
        val exchange = dialog<DialogFragment>(tab.requireFragmentManager(), "exchange")
        // Decline reports are counted before and after, so only this test's declines are compared.
        val declines = { BaseReportSDK.events.count { "dd_qipaors_pop_double_click" in it } }
        val before = declines()
        exchange.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        tab.view<View>(R.id.float_coin2).performClick()
        AppHost.waitFor("the red packet's coins") { exchange.dialog?.isShowing == true && exchange.message() == "+16 金币" }
        // The red packet's coins come in the same "exchange" dialog, without the double button.
        assertEquals(View.GONE, exchange.alert().getButton(AlertDialog.BUTTON_POSITIVE).visibility)
        // Closing the red packet's coins reports no decline of the bubble's offer again.
        exchange.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppHost.waitFor("the dialog closed") { exchange.dialog?.isShowing != true }
        // Only the first close, the one on the bubble's offer, is reported as a decline.
        assertEquals(before + 1, declines())
    }

    @Test
    fun aRedPacketIsClaimedOnce() {
        val tab = start()
        AppHost.waitFor("red packets") { tab.view<View>(R.id.float_coin2).visibility == View.VISIBLE }
        assertEquals("16", tab.text(R.id.float_coin2))
        tab.view<View>(R.id.float_coin2).performClick()
        // A tapped red packet becomes GONE, and the server then marks entry 2 with is_get 1.
        assertEquals(View.GONE, tab.view<View>(R.id.float_coin2).visibility)
        val shown = dialog<DialogFragment>(tab.requireFragmentManager(), "exchange")
        assertEquals("+16 金币", shown.message())
        assertEquals(16, walk.coins[udi])
        assertEquals(1, WalkRepository.getUserFloatRedPackage()!!.list!![2].is_get)
        // A second claim of the same red packet returns false.
        assertTrue(!WalkRepository.addFloatRedPackageCoin(2))
    }

    @Test
    fun anActivityTapGoesThroughTheDownloadEntrance() {
        val app = RuntimeEnvironment.getApplication()
        // The package named in the first link is installed in the shadow package manager.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        val tab = start {
            val walk = area(WalkState::class.java) { WalkState() }
            walk.normalActivities += mapOf("img" to "", "link" to "http://127.0.0.1/h5/game?type=1&package=com.example.game&a=game%3A%2F%2Fopen&campaignId=7", "campaign_id" to "7")
            walk.normalActivities += mapOf("img" to "", "link" to "", "campaign_id" to "8")
        }
        val grid = tab.view<RecyclerView>(R.id.rv_activity)
        AppHost.waitFor("activities") { grid.childCount == 2 }
        grid.getChildAt(0).performClick()
        assertEquals("game://open", shadowOf(app).nextStartedActivity.dataString)
        grid.getChildAt(1).performClick()
        // An entry with an empty link only shows a toast.
        AppHost.waitFor("toast") { ShadowToast.getTextOfLatestToast() == "精心准备中，敬请期待~" }
    }

    @Test
    fun anActivityBubbleTapAfterAShorterReloadOpensTheFirstBubble() {
        // Builds one activity bubble whose page url carries its name, so the opened page tells
        // which bubble was tapped.
        fun bubble(name: String) = mapOf("img_url" to "", "activity_name" to name, "url" to "/module_task/index?url=$name", "url_type" to 1)
        server = AppHost.server {
            area(WalkState::class.java) { WalkState() }.newcomerReceived += Constants.UDI
            area(WalkState::class.java) { WalkState() }.activityBubbles += listOf(bubble("a"), bubble("b"))
        }
        val tab = launch { it.text(R.id.activity_coin_text) == "a" }
        tab.view<View>(R.id.activity_coin).performClick()
        // Tapping a moves the bubble on to b, the second entry.
        AppHost.waitFor("the next bubble") { tab.text(R.id.activity_coin_text) == "b" }
        KueRouter.back()
        walk.activityBubbles = mutableListOf(bubble("c"))
        // Posting to this LiveEventBus key makes the walk tab reload from the server, which now
        // holds a single bubble.
        LiveEventBus.get("key_myapplication_qid_change_only_walkfragment", Boolean::class.java).post(true)
        AppHost.waitFor("the reloaded bubble") { tab.text(R.id.activity_coin_text) == "c" }
        // The tap must open c, the first bubble of the shorter list, not an index carried over
        // from before the reload.
        tab.view<View>(R.id.activity_coin).performClick()
        AppHost.waitFor("c's page") { KueRouter.currentFragment?.arguments?.getString("url") == "c" }
    }

    @Test
    fun aShoesTipMadeAgainKeepsItsTextAndCloses() {
        // A plain AppCompatActivity hosts the dialog on its own, without the app.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ShoesTipsDialog.newInstance().apply { tips = "穿上跑鞋再走" }.show(host.get().supportFragmentManager, "tips")
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation rebuilds the dialog through the fragment manager, and the tip text must
        // survive it.
        host.recreate()
        val tip = host.get().supportFragmentManager.findFragmentByTag("tips") as ShoesTipsDialog
        assertEquals("穿上跑鞋再走", tip.requireView().findViewById<TextView>(R.id.tv_tips).text.toString())
        tip.requireView().findViewById<View>(R.id.tv_know).performClick()
        // The dismissal runs on the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.get().supportFragmentManager.findFragmentByTag("tips") == null)
    }

    /**
     * Builds one popup entry that is shown all day by default. dialog_img is set to the flag, so
     * the chosen popup can be read back from KingDialog's img argument.
     */
    private fun popup(id: Int, flag: String, start: String = "00:00:00", end: String = "23:59:59") = mapOf(
        "id" to id, "coin" to 50, "coin_id" to 3, "flag" to flag, "start_time" to start, "end_time" to end,
        "dialog_probability" to 100, "close_rate" to 0, "dialog_img" to flag, "dialog_type" to 1, "page_url" to ""
    )

    @Test
    fun aDuePopupShowsAndItsTapAddsItsCoins() {
        val tab = start { area(WalkState::class.java) { WalkState() }.popups += popup(1, "p1") }
        // KingDialog is shown in the walk tab's child fragment manager under the worker's tag.
        val king = dialog<KingDialog>(tab.childFragmentManager, "KingDialogWorkerImpl")
        (king.requireView() as android.view.ViewGroup).getChildAt(0).performClick()
        assertEquals("+50 金币", dialog<DialogFragment>(tab.requireFragmentManager(), "NormalAdDialog").message())
        assertEquals(50, walk.coins[udi])
        // Both a campaign_pop report with "s" and one with "c" must carry flag p1.
        assertTrue(BaseReportSDK.events.containsAll(listOf(listOf("campaign_pop", "s", "p1"), listOf("campaign_pop", "c", "p1"))))
    }

    @Test
    fun popupsOutOfTheirHoursOrShownTodayStayHidden() {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // Marks the popup with flag "shown" as already shown today for this user, under a key made
        // of kingdialog, the flag, the day of year, the uid and showed.
        Kue.kue.ykDialog.edit { putBoolean("kingdialog_shown_${day}_${Constants.UID}_showed", true) }
        val tab = start {
            // The one shown today ends first, so it would be picked first if it were not skipped.
            area(WalkState::class.java) { WalkState() }.popups += listOf(
                popup(1, "past", end = "00:00:01"), popup(2, "shown", end = "23:59:58"), popup(3, "due"))
        }
        val king = dialog<KingDialog>(tab.childFragmentManager, "KingDialogWorkerImpl")
        // "past" ended one second after midnight and "shown" is marked, so "due" is chosen.
        assertEquals("due", king.requireArguments().getString("img"))
        // Showing a popup writes the same kind of key for its own flag.
        assertTrue(Kue.kue.ykDialog.getBoolean("kingdialog_due_${day}_${Constants.UID}_showed", false))
    }

    @Test
    fun yesterdaysStepsAreNotToday() {
        // These steps were saved exactly one day earlier.
        todaysSteps(5000, System.currentTimeMillis() - 86_400_000L)
        // The server is stopped before launch, so only the local preferences hold steps.
        AppHost.server().stop()
        val tab = launch { true }
        assertEquals("0", tab.text(R.id.txt_walk_number))
        // Stale steps are not only hidden but reset to 0 in preferences.
        assertEquals(0L, getSp(Kue.kue).getLong("StepSum", -1))
    }

    @Test
    fun midnightWhileTheAppRunsStartsTheNewDayFromZero() {
        todaysSteps(77)
        val reading = AppHost.stepCounter()
        val tab = start { area(WalkState::class.java) { WalkState() }.savedSteps[today] = 77 }
        reading(1000f)
        reading(1023f)
        // With 77 saved and a baseline of 1000, the reading 1023 brings the total to 100.
        AppHost.waitFor("100 steps") { tab.text(R.id.txt_walk_number) == "100" }
        // The clock's zone is set so that its midnight comes within the second.
        val offset = Math.floorMod(-1 - System.currentTimeMillis() / 1000, 86_400L).let { if (it > 43_200) it - 86_400 else it }.toInt()
        // SimpleTimeZone takes milliseconds; ZoneOffset supplies an id such as -10:00:01.
        TimeZone.setDefault(SimpleTimeZone(offset * 1000, ZoneOffset.ofTotalSeconds(offset).id))
        // Sleeping 1.5 seconds carries the clock past local midnight.
        Thread.sleep(1500)
        reading(1030f)
        reading(1035f)
        // The first reading of the new day is a new baseline, so 1030 then 1035 gives 5 steps,
        // counted from zero rather than from 100.
        AppHost.waitFor("the new day's 5 steps") { tab.text(R.id.txt_walk_number) == "5" }
        assertEquals(5L, getSp(Kue.kue).getLong("StepSum", 0))
    }
}
