/*
 * Runs DownloadEntrance.handleDownloadUrl under Robolectric against a local BackendServer and
 * checks where each kind of link ends up. A page link opens the in-app ActiveFragment when the
 * caller type is the activity adapter, and an outside browser when it is a link ad. An APK link is
 * downloaded only once, even when asked for twice, and is then handed to the package installer. A
 * package with no APK ends in a failure toast. Report events kept by BaseReportSDK give the order
 * of the steps.
 */
package utils.download

import android.content.Intent
import android.os.Environment
import com.android.sdk.report.BaseReportSDK
import com.ys.peaswalk.AppHost
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.module.task.component.ActiveFragment
import configs.getSp
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.DownloadState

/** Each kind of download link takes its path (an installed app's launch is in WalkFragmentTest). */
@RunWith(RobolectricTestRunner::class)
class DownloadEntranceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test assigns it first, because stop() reads it after every test.
     */
    private lateinit var server: BackendServer

    @After
    fun stop() = server.stop()

    @Test
    fun aPageLinkOpensInTheAppOrInTheBrowser() {
        server = AppHost.server()
        val activity = AppHost.launch().get()
        AppHost.waitFor("home") { KueRouter.currentFragment is com.ys.peaswalk.component.MainFragment }
        val page = server.url + "h5/game?from=walk"
        // From the activity adapter the page stays in the app, so the wait below looks for an
        // ActiveFragment showing this exact url.
        DownloadEntrance().handleDownloadUrl(activity, DownloadEntrance.DownloadEntranceType.CLAZZ_NAME_ActivityAdapter, page, "", "", 0)
        AppHost.waitFor("the in-app page") { (KueRouter.currentFragment as? ActiveFragment)?.url == page }

        // The same page from a link ad is started as an ACTION_VIEW intent instead.
        DownloadEntrance().handleDownloadUrl(activity, DownloadEntrance.DownloadEntranceType.CLAZZ_NAME_LinkAd, page, "ad", "standin", 3)
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(page, browser.dataString)
    }

    @Test
    fun anApkLinkDownloadsOnceThenStartsTheInstallerAndAFailureIsRetriedTwice() {
        server = AppHost.server { area(DownloadState::class.java) { DownloadState() }.offer("com.example.game") }
        val entrance = DownloadEntrance()
        fun link(pkg: String) = server.url + "download/app?type=1&package=$pkg&from=task&campaignId=9"
        // Element 3 of each event is its second data item, which here names the download step.
        fun steps() = BaseReportSDK.events.filter { it[0] == "user_action" && it[1] == "download_app" }.map { it[3] }
        BaseReportSDK.events.clear() // what earlier test classes in this JVM reported

        entrance.handleDownloadUrl(app, DownloadEntrance.DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper, link("com.example.missing"), "", "", 0)
        AppHost.waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "下载失败" }
        assertEquals(listOf("click", "start_download", "downloadfail_1", "downloadfail_2", "downloadfail"), steps())

        BaseReportSDK.events.clear()
        entrance.handleDownloadUrl(app, DownloadEntrance.DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper, link("com.example.game"), "", "", 0)
        // This repeats the call for the same package, yet served lists the package once and only
        // one activity is started.
        entrance.handleDownloadUrl(app, DownloadEntrance.DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper, link("com.example.game"), "", "", 0)
        var installer: Intent? = null
        // Polls and keeps the first started activity, since the installer starts after
        // handleDownloadUrl has returned.
        AppHost.waitFor("the installer") { shadowOf(app).nextStartedActivity?.also { installer = it } != null }
        assertEquals("application/vnd.android.package-archive", installer!!.type)
        assertNull(shadowOf(app).nextStartedActivity)
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk")
        assertArrayEquals(server.area(DownloadState::class.java) { DownloadState() }.apks["com.example.game"], apk.readBytes())
        assertEquals(listOf("com.example.game"), server.area(DownloadState::class.java) { DownloadState() }.served)
        assertEquals(listOf("click", "start_download", "finish_download", "start_install"), steps())
        // The link's campaignId is kept in preferences under the package name joined to
        // |DOWNLOAD_APK_CAMPAIGN_ID.
        assertEquals("9", getSp(Kue.kue).getString("com.example.game|DOWNLOAD_APK_CAMPAIGN_ID", ""))
    }
}
