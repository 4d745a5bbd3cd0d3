package com.zm.common

import android.view.KeyEvent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.router.KueRouter

/**
 * A page or tab shown through KueRouter. It is told when it becomes visible (the first time and
 * every time) and hidden, whether by its own lifecycle or by being hidden behind another page.
 */
open class BaseFragment : Fragment() {

    val router = KueRouter
    private var firstVisible = true

    open fun onFragmentFirstVisible() {}

    open fun onVisible() {}

    open fun onHidden() {}

    /** True when the fragment handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    /** True when the router should go back and the key is used up. */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /** Called when a page pushed above this one is gone. */
    open fun onBackStackChanged() {}

    /** Fills the @Autowired fields from the arguments the router gave. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) dispatchVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isResumed) return
        if (hidden) onHidden() else dispatchVisible()
    }

    private fun dispatchVisible() {
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
        onVisible()
    }
}
