package com.ys.peaswalk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zm.common.router.KueRouter
import com.zm.module.task.component.PageSide
import org.json.JSONObject
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * README's start, not a test CI counts: runs the backend stand-in, starts MainActivity in the
 * Robolectric host, then prints what the screen shows and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageSide::class])
class Start {

    @Test
    fun start() {
        // -Dreview=1 switches the server's review switch on: the app then shows the sport home.
        val server = AppHost.server { state.reviewSwitch = Integer.getInteger("review", 0) }
        val activity = AppHost.launch().get()
        AppHost.waitFor("the home") { KueRouter.currentFragment?.view != null }
        // The tabs show once the server's list is in; a home whose tabs don't resolve shows none.
        runCatching { AppHost.waitFor("tabs", 3000) { texts(activity.window.decorView).any { it.startsWith("[tab]") } } }
        val root = activity.window.decorView
        println("== page: ${KueRouter.currentFragment?.javaClass?.name}")
        texts(root).forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== drawn to target/screen.png")
        // A web page on screen: the page calls the bridge, as its script does, and the reply is printed.
        webViews(root).forEach { web ->
            PageSide.call(web, "getEquipmentInformation", JSONObject())
            println("== bridge of ${web.url}: getEquipmentInformation -> ${PageSide.reply(web, "getEquipmentInformation")}")
        }
        server.stop()
    }

    private fun webViews(view: View): List<WVJBWebView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is WVJBWebView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is BottomNavigationView -> (0 until view.menu.size()).map { view.menu.getItem(it) }
            .filter { it.isVisible }.map { "[tab] ${it.title}" + if (it.isChecked) " (selected)" else "" }
        view is WebView -> listOf("[web] ${view.url}")
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
