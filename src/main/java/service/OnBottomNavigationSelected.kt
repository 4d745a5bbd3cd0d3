package service

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** The home's tab switcher, served at /main/service. */
interface OnBottomNavigationSelected : IProvider {
    fun switchFragment(path: String): Fragment?
    fun getBottomNavigationFragment(path: String): Fragment?
    fun setShelfRedPoint(visible: Boolean)
}
