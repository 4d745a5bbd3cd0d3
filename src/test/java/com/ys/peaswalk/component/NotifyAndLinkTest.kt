/*
 * Checks the path from notifications and links to screens. The server's NotifyState plans
 * notifications, and the app schedules an alarm for each. Firing an alarm posts a notification
 * under id 2005, and tapping it reports a click and starts MainActivity. On resume, the home shows
 * the linked tab or page and a RewardDialog with the entity's coins. Links also arrive through the
 * "push" extra at launch or through newIntent. Each test stores server and activity so stop()
 * tears down whatever was created, and both stay null if a test fails first.
 */
package com.ys.peaswalk.component

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.SysNotifyReceiver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.ys.peaswalk.AppHost
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.R
import com.zm.common.router.KueRouter
import com.zm.module.task.component.ActiveFragment
import com.zm.module.walk.component.NewsFragment
import data.SysNotifyEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer
import server.NotifyState
import server.PlannedNotify
import utils.NormalAdDialogUtils
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class NotifyAndLinkTest {
    /**
     * Shadows of the alarm and notification managers expose what the app scheduled and posted.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private var server: BackendServer? = null
    private var activity: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        activity?.pause()?.stop()?.destroy()
        server?.stop()
    }

    private fun home(intent: Intent? = null): MainFragment {
        activity = AppHost.launch(intent)
        // The home is found by its tag rather than KueRouter.currentFragment, because a pushed
        // page may be current instead.
        AppHost.waitFor("home") { (activity!!.get().supportFragmentManager.findFragmentByTag("/app/index") as? MainFragment)?.view != null }
        return activity!!.get().supportFragmentManager.findFragmentByTag("/app/index") as MainFragment
    }

    /**
     * The reward dialog is also a visible child, so it is excluded. singleOrNull gives null
     * instead of throwing while tabs are switching.
     */
    private fun shownTab(home: MainFragment) = home.childFragmentManager.fragments.singleOrNull { it.isVisible && it !is NormalAdDialogUtils.RewardDialog }

    /**
     * The coins shown are read from the "coin" argument of the dialog tagged in_notice_dialog. The
     * result is null when that dialog is absent.
     */
    private fun rewardShown(home: MainFragment) =
        (home.childFragmentManager.findFragmentByTag("in_notice_dialog") as? NormalAdDialogUtils.RewardDialog)?.requireArguments()?.getInt("coin")

    /** Runs the alarm set for this notification id, which asks SysNotifyReceiver to post it. */
    private fun fire(id: Int) {
        // Alarms are scheduled by background work, so this waits for one whose PendingIntent
        // carries this notifyId. A missing extra reads as 0 and never matches.
        AppHost.waitFor("alarm $id") { alarms.scheduledAlarms.any { shadowOf(it.operation).savedIntent.getIntExtra("notifyId", 0) == id } }
        val alarm = alarms.scheduledAlarms.first { shadowOf(it.operation).savedIntent.getIntExtra("notifyId", 0) == id }
        // Alarms must be of type RTC_WAKEUP.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        alarms.fireAlarm(alarm)
    }

    /** A link to the in-app web page; its url is encoded, as a query value with "://" must be for Uri to read it. */
    private fun page(name: String) = "/module_task/page?url=" + URLEncoder.encode("http://127.0.0.1/$name", "UTF-8")

    /**
     * Both planned notifications are read under this one id, so a later post replaces the earlier
     * one.
     */
    private fun posted(): Notification? = notifications.getNotification(2005)

    @Test
    fun scheduledNotificationsPostAndATapRoutesToItsTabWithItsCoins() {
        server = AppHost.server()
        val notify = server!!.area(NotifyState::class.java) { NotifyState() }
        notify.planned += PlannedNotify(11, 0, 0, null, "/module_walk/index")
        notify.planned += PlannedNotify(12, 30, 1, server!!.url + "task/img?w=64&h=32&rgb=E53935", "/module_news/index", 120)
        val home = home()

        // The walk tab starts the worker: an alarm per planned notification, at its time.
        fire(11)
        AppHost.waitFor("text notification") { posted() != null }
        // The first, text-only notification has this title.
        assertEquals("健康运动", posted()!!.extras.getString(Notification.EXTRA_TITLE))
        fire(12)
        // The image notification posts once its picture is in.
        AppHost.waitFor("image notification") { shadowOf(posted()!!.contentIntent).savedIntent.hasExtra("entity") }
        val tap = shadowOf(posted()!!.contentIntent).savedIntent
        // The coins in the tap's entity must equal the 30 planned for notification 12.
        assertEquals(30, Gson().fromJson(tap.getStringExtra("entity"), SysNotifyEntity::class.java).coin)

        posted()!!.contentIntent.send()
        // The click count is read under the server state's lock, since the server records clicks
        // from its own thread.
        AppHost.waitFor("tap reported") { synchronized(server!!.state) { notify.clicks.size } == 1 }
        assertEquals(listOf(12, 12001, 1), notify.clicks.single().drop(1))
        // Tapping starts MainActivity rather than routing in place.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The home comes back to the front: the news tab, and the dialog of the notification's coins.
        activity!!.pause().resume()
        AppHost.waitFor("news tab and reward") { shownTab(home) is NewsFragment && rewardShown(home) == 30 }
        // The pending path is emptied once it has been used.
        assertEquals("", SysNotifyReceiver.pendingPath)
    }

    @Test
    fun aVideoNotificationPushesItsPageThenGivesItsCoinsAfterTheVideo() {
        server = AppHost.server()
        val home = home()
        val entity = """{"id":21,"show_id":21001,"coin":50,"ad_type":3}"""
        // The receiver is called directly with an ad_type 3 entity and a page link.
        SysNotifyReceiver().onReceive(app, Intent().putExtra("entity", entity).putExtra("router_push", page("a")))
        activity!!.pause().resume()
        AppHost.waitFor("page and reward") { KueRouter.currentFragment is ActiveFragment && rewardShown(home) == 50 }
        // The page receives the decoded url, not the encoded query value.
        assertEquals("http://127.0.0.1/a", KueRouter.currentFragment!!.requireArguments().getString("url"))
    }

    @Test
    fun aCoinNotificationWithoutAdTypeStillRoutesToItsTab() {
        server = AppHost.server()
        val home = home()
        // This entity has no ad_type field.
        SysNotifyReceiver().onReceive(app, Intent().putExtra("entity", """{"id":22,"show_id":22001,"coin":40}""").putExtra("router_push", "/module_news/index"))
        activity!!.pause().resume()
        AppHost.waitFor("news tab") { shownTab(home) is NewsFragment }
        assertEquals("", SysNotifyReceiver.pendingPath)
    }

    @Test
    fun anImageNotificationWithoutPageOpensTheHomeWithItsCoins() {
        server = AppHost.server()
        val home = home()
        // The image notification of an entity with no h5_url carries a null router_push.
        SysNotifyReceiver().onReceive(app, Intent().putExtra("entity", """{"id":23,"show_id":23001,"coin":30,"ad_type":1}""").putExtra("router_push", null as String?))
        // With a null router_push, the tap still starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        activity!!.pause().resume()
        AppHost.waitFor("reward") { rewardShown(home) == 30 }
    }

    @Test
    fun launchLinksLandOnTheirPage() {
        server = AppHost.server()
        // A launch intent carrying a page link in its "push" extra.
        val home = home(Intent(app, MainActivity::class.java).putExtra("push", page("b")))
        AppHost.waitFor("pushed page") { KueRouter.currentFragment is ActiveFragment }
        assertEquals("http://127.0.0.1/b", KueRouter.currentFragment!!.requireArguments().getString("url"))
        // One back press leaves the pushed page for the home.
        activity!!.get().onBackPressed()
        AppHost.waitFor("home again") { KueRouter.currentFragment == home }
        // Back from the pushed page returns to the home rather than finishing the activity.
        assertEquals(false, activity!!.get().isFinishing)

        // A link while the app runs ("PUSHGO") goes back to the home and its tab.
        activity!!.newIntent(Intent(app, MainActivity::class.java).putExtra("push", "/module_news/index"))
        AppHost.waitFor("news tab") { KueRouter.currentFragment == home && shownTab(home) is NewsFragment }
        // The news tab sits in the second menu slot.
        assertEquals(R.id.navigation_1, home.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun aTabLinkAtLaunchWaitsForASlowTabList() {
        // The tab-list endpoint answers only after one second, so the launch link arrives before
        // any tabs exist and must wait for them.
        server = AppHost.server { on("common/nav/getNewNav") { Thread.sleep(1000); state.nav } }
        val home = home(Intent(app, MainActivity::class.java).putExtra("push", "/module_news/index"))
        AppHost.waitFor("news tab") { shownTab(home) is NewsFragment }
    }
}
