package com.ys.peaswalk

import android.content.Intent
import android.os.Bundle
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.HotStartBridge
import app.MyApplication
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ys.peaswalk.data.ShortCutEntity
import com.ys.peaswalk.viewmodule.MainViewModel
import com.zm.common.BaseActivity
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import configs.APP_MAIN
import configs.Constants

/**
 * The app's one activity: its content view holds the router's pages. It starts the home's loads,
 * then shows APP_MAIN once the review switch has decided which home that is. A launch link (the
 * `push` extra) stays on the intent for the home to route.
 */
class MainActivity : BaseActivity(), HotStartBridge {

    private val viewModel by lazy { ViewModelProviders.of(this).get(MainViewModel::class.java) }

    /** Set when the app comes back from the background (as HotStartLiveData tells), until the activity is left again. */
    private var hotState = false

    override fun inHotState() = hotState

    override fun onRestart() {
        hotState = MyApplication.isInBackground()
        super.onRestart()
    }

    override fun onPause() {
        super.onPause()
        hotState = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.run {
            initSteps()
            initReviewState()
            loadNavTabs()
            requestToken()
            requestJgSwitch()
            initPush()
            loadAsyTime()
            loadShortCuts()
            loadWeather(Constants.LOCATION.split("#").getOrElse(1) { "" })
        }
        viewModel.tokenState.observe(this, Observer { LogUtils.tag("MainActivity").i("token refreshed: $it") })
        viewModel.jgSwitch.observe(this, Observer { LogUtils.tag("MainActivity").i("JPush switch: $it") })
        viewModel.dayHourLive.observe(this, Observer { LogUtils.tag("MainActivity").i("15-day weather: ${it.size} days") })
        viewModel.calendar.observe(this, Observer { LogUtils.tag("MainActivity").i("calendar: $it") })
        viewModel.shortCuts.observe(this, Observer { setShortcuts(it) })
        if (savedInstanceState == null) {
            // APP_MAIN shows once the review answer is in and, for the tabbed home, its tabs too,
            // so that the home can route a launch link to a tab.
            var reviewed = false
            var shown = false
            val show = {
                if (!shown && reviewed && (APP_MAIN != "/app/index" || viewModel.navTabs.value != null)) {
                    shown = true
                    KueRouter.forward(APP_MAIN)
                }
            }
            viewModel.reviewState.observe(this, Observer { reviewed = true; show() })
            viewModel.navTabs.observe(this, Observer { show() })
        }
    }

    /** The server's shortcuts become the launcher's: each opens this activity with its id and link. */
    private fun setShortcuts(list: List<ShortCutEntity>) {
        ShortcutManagerCompat.removeAllDynamicShortcuts(this)
        ShortcutManagerCompat.addDynamicShortcuts(this, list.map {
            val intent = Intent(this, MainActivity::class.java).setAction(Intent.ACTION_VIEW)
                .putExtra("shortcutId", it.id).putExtra("push", it.push)
            ShortcutInfoCompat.Builder(this, "shortcut_${it.id}").setShortLabel(it.name).setIntent(intent).build()
        })
    }

    /** A link that arrives while the app runs goes to the home through "PUSHGO". */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getStringExtra("push").isNullOrEmpty()) return
        LiveEventBus.get("PUSHGO", Intent::class.java).post(intent)
    }
}
