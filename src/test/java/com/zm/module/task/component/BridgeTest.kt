/*
 * Drives each JS bridge handler of the task page through PageSide. A call is sent in as the page
 * would send it, and the main looper is idled. The test then checks what followed: the reply sent
 * back under the callback id, any handler call sent to the page, the activity started, the dialog
 * or toast shown, and what the test server recorded. Each test starts the task server and the task
 * tab itself.
 */
package com.zm.module.task.component

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import java.io.File
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ys.peaswalk.AppHost
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.util.DialogPoolManager
import configs.Constants
import configs.getSp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.TaskState
import wendu.webviewjavascriptbridge.WVJBWebView

/** The task page's calls through the JS bridge, each with its effect and its reply. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageSide::class])
class BridgeTest {

    /**
     * Set by taskPage; started() and the poster test read it, so taskPage must run first.
     */
    private lateinit var tab: ActiveFragment

    /** The dialog pool outlives a test's activity; a dialog an earlier test left showing would hold it. */
    @Before
    fun freshDialogPool() = DialogPoolManager.destroy("main")

    private fun taskPage(): WVJBWebView {
        tab = taskTab()
        return tab.requireView().findViewById(com.zm.module.task.R.id.webview_real)
    }

    /**
     * nextStartedActivity consumes the intent it returns, so each call yields the next launch, or
     * null when none is left.
     */
    private fun started() = shadowOf(tab.requireActivity().application).nextStartedActivity

    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun deviceInfoRepliesItsJson() {
        taskServer()
        val web = taskPage()
        PageSide.call(web, "getEquipmentInformation", JSONObject())
        // The reply is a JSON string rather than an object, so it is parsed again.
        val info = JSONObject(PageSide.reply(web, "getEquipmentInformation") as String)
        assertEquals("android", info.getString("platform"))
        assertEquals(Constants.UDI, info.getString("udi"))
        assertEquals("甲乙算算", info.getString("projectname"))
    }

    @Test
    fun pagesOpenWebPagesCustomerServiceAndTheDialer() {
        taskServer()
        val web = taskPage()
        // Sent without a callback id; the relative path is resolved against the h5 host and opens
        // a new ActiveFragment with the full url.
        PageSide.call(web, "openPage", JSONObject().put("url", "/rank"), reply = false)
        AppHost.waitFor("web page") { (KueRouter.currentFragment as? ActiveFragment)?.url == "http://test-h5.example/rank" }

        // A customer-service url starts CustomerServiceActivity with the url as an extra instead
        // of pushing a web page route.
        PageSide.call(web, "openPage", JSONObject().put("url", "https://ykf-webchat.7moor.com/chat"))
        val service = started()
        assertEquals(CustomerServiceActivity::class.java.name, service.component?.className)
        assertEquals("https://ykf-webchat.7moor.com/chat", service.getStringExtra("url"))

        PageSide.call(web, "callPhone", JSONObject().put("phone", "10086"))
        val dial = started()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:10086"), dial.data)
        // callPhone opens the dialer with a tel: uri and replies "1".
        assertEquals("1", PageSide.reply(web, "callPhone"))
    }

    @Test
    fun shareLinkSharesOnlyALink() {
        taskServer()
        val web = taskPage()
        PageSide.call(web, "shareLink", JSONObject().put("title", "走路赚").put("url", "http://127.0.0.1:1/invite"))
        assertEquals("1", PageSide.reply(web, "shareLink"))
        // The shared text sits in the intent wrapped by the chooser, with the title and url joined
        // by a newline.
        val shared = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("走路赚\nhttp://127.0.0.1:1/invite", shared.getStringExtra(Intent.EXTRA_TEXT))

        PageSide.call(web, "shareLink", JSONObject().put("title", "走路赚"))
        // Without a url the call replies "0".
        assertEquals("0", PageSide.reply(web, "shareLink"))
    }

    @Test
    fun rewardVideosTellThePageAfterTheAd() {
        taskServer()
        val web = taskPage()
        PageSide.call(web, "showGameVideo", JSONObject().put("type", 2))
        assertEquals("1", PageSide.reply(web, "showGameVideo"))
        // The handler call sent after the ad names rewardVideoSuccess and echoes the requested
        // type, 2.
        val reward = PageSide.received(web).last { it.has("handlerName") }
        assertEquals("rewardVideoSuccess", reward.getString("handlerName"))
        assertEquals(2, reward.getInt("data"))

        PageSide.call(web, "showNormalAdVideo", JSONObject().put("callBack", "onVideoDone").put("video_pos", "task_video"), reply = false)
        // showNormalAdVideo calls back whatever handler the page named in callBack.
        assertEquals("onVideoDone", PageSide.received(web).last { it.has("handlerName") }.getString("handlerName"))
    }

    @Test
    fun gameAndJumpCoinsReachTheServerAndShowTheirDialogs() {
        val server = taskServer()
        val task = server.area(TaskState::class.java) { TaskState() }
        val web = taskPage()
        PageSide.call(web, "gameCoin", JSONObject().put("isSuccess", true).put("level", 3))
        assertEquals("1", PageSide.reply(web, "gameCoin"))
        AppHost.waitFor("coin dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Level 3 yields 30 coins here, and the server records level 3 for this device.
        assertEquals("+30 金币", message(ShadowDialog.getLatestDialog()))
        assertEquals(setOf(3), task.gameLevels[Constants.UDI])
        ShadowDialog.getLatestDialog().dismiss()

        PageSide.call(web, "gameCoin", JSONObject().put("isSuccess", true).put("level", 3))
        // A second claim of the same level is refused by the server, which shows as a toast.
        AppHost.waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "本关金币已领取" }

        // A lost level offers a video, after which the level's coins are asked for.
        PageSide.call(web, "gameCoin", JSONObject().put("isSuccess", false).put("level", 4))
        AppHost.waitFor("lost dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Level 4 joins level 3 in the server's record only after the neutral button's video.
        AppHost.waitFor("level 4 coins") { task.gameLevels[Constants.UDI] == setOf(3, 4) }

        PageSide.call(web, "jumpCoin", JSONObject().put("level", 2))
        assertEquals("1", PageSide.reply(web, "jumpCoin"))
        // Jump levels are recorded apart from game levels.
        AppHost.waitFor("jump coins") { task.jumpLevels[Constants.UDI] == setOf(2) }
    }

    /**
     * NATIVE graphics mode draws the poster as a real bitmap, so its QR code can be decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theInvitePosterCarriesAQrCodeOfTheInviteLink() {
        val server = taskServer()
        // The invite code is read from preferences and ends up in the encoded link.
        getSp(Kue.kue).edit { putString("invite_code", "AB12") }
        val web = taskPage()
        PageSide.call(web, "shareInvitePoster", JSONObject())
        lateinit var share: Intent
        // Each poll consumes one started intent; the loop keeps the first chooser it meets and
        // stops there.
        AppHost.waitFor("poster shared") { started()?.also { share = it }?.action == Intent.ACTION_CHOOSER }
        val uri = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream uri points through a content provider at share/poster.png in the cache
        // directory, which the next line reads directly.
        assertEquals("content://com.sy.jyss.share/share/poster.png", uri.toString())
        val png = File(tab.requireContext().cacheDir, "share/poster.png").readBytes()
        val poster = BitmapFactory.decodeByteArray(png, 0, png.size)
        val pixels = IntArray(poster.width * poster.height).also { poster.getPixels(it, 0, poster.width, 0, 0, poster.width, poster.height) }
        // ZXing decodes the QR code from the poster's ARGB pixels after hybrid binarization.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(poster.width, poster.height, pixels))))
        // The expected link is the server's base url with stepByDay, the invite code and a channel
        // code.
        assertEquals(server.url + "stepByDay?invitationCode=AB12&channelCode=b00022", code.text)
    }
}
