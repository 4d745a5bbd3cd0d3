package com.ys.peaswalk

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.HotStartBridge
import app.MyApplication
import com.jeremyliao.liveeventbus.LiveEventBus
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
        if (savedInstanceState == null) {
            var shown = false
            viewModel.reviewState.observe(this, Observer {
                if (!shown) {
                    shown = true
                    KueRouter.forward(APP_MAIN)
                }
            })
        }
    }

    /** A link that arrives while the app runs goes to the home through "PUSHGO". */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getStringExtra("push").isNullOrEmpty()) return
        LiveEventBus.get("PUSHGO", Intent::class.java).post(intent)
    }
}
