/*
 * Bottom navigation service registered at "/main/service". It delegates to the first MainFragment
 * found in the current BaseActivity's fragment manager, and returns null when there is no context
 * or no MainFragment.
 */
package com.ys.peaswalk.component

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity
import service.OnBottomNavigationSelected

@Route(path = "/main/service")
class MainService : OnBottomNavigationSelected {
    override fun init(context: Context?) {

    }

    override fun switchFragment(path: String): Fragment? {
        val fragments = BaseActivity.context?.supportFragmentManager?.fragments
        // The return inside forEach leaves switchFragment itself, giving the result of the first
        // MainFragment found.
        fragments?.forEach {
            if (it is MainFragment) {
                return it.switchFragment(path)
            }
        }
        return null
    }

    override fun getBottomNavigationFragment(path: String): Fragment? {
        val fragments = BaseActivity.context?.supportFragmentManager?.fragments
        // Same lookup as switchFragment: the first MainFragment answers and null means none was
        // found.
        fragments?.forEach {
            if (it is MainFragment) {
                return it.getBottomNavigationFragment(path)
            }
        }
        return null
    }

    override fun setShelfRedPoint(visible: Boolean) {
    }
}
