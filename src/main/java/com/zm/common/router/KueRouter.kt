package com.zm.common.router

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.WeakRef

/**
 * Shows the app's pages, found by route path through ARouter, in the current BaseActivity's
 * content view. push stacks a page over the current one (back pops it); forward makes a page the
 * root. Calls made while no activity can take them wait for executeAllPending.
 */
object KueRouter {
    private const val CONTAINER = android.R.id.content

    var context: BaseActivity? by WeakRef()

    val currentFragment: BaseFragment?
        get() = context?.supportFragmentManager?.findFragmentById(CONTAINER) as? BaseFragment

    /** The route path of the page on top. */
    val currentLocation: String?
        get() = currentFragment?.tag

    private val pending = mutableListOf<(FragmentManager) -> Unit>()

    /** The ARouter service (IProvider) at this path, or null. */
    fun service(path: String): Any? = try {
        ARouter.getInstance().build(path).navigation()
    } catch (e: Exception) {
        null
    }

    fun getMapByUri(uri: String): Map<String, Any?> {
        val u = Uri.parse(uri)
        return u.queryParameterNames.associateWith { u.getQueryParameter(it) }
    }

    /** A new fragment of the route at this path with the params as arguments, or null if none. */
    fun getFragment(path: String, params: Map<String, Any?> = emptyMap()): Fragment? = try {
        val postcard = ARouter.getInstance().build(path)
        LogisticsCenter.completion(postcard)
        (postcard.destination.newInstance() as? Fragment)?.apply {
            arguments = bundleOf(*params.toList().toTypedArray())
        }
    } catch (e: Exception) {
        null
    }

    fun push(path: String, params: Map<String, Any?> = emptyMap()) = run { fm ->
        getFragment(path, params)?.let { fragment ->
            val ft = fm.beginTransaction()
            fm.findFragmentById(CONTAINER)?.let { ft.hide(it) }
            ft.add(CONTAINER, fragment, path).addToBackStack(path).commit()
        }
    }

    fun pushUri(uri: String) = push(uri.split("?")[0], getMapByUri(uri))

    /** Drops every pushed page and shows the page at this path as the root. */
    fun forward(path: String) = run { fm ->
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (fm.findFragmentByTag(path) == null) {
            getFragment(path)?.let { fm.beginTransaction().replace(CONTAINER, it, path).commit() }
        }
    }

    fun back() = run { fm -> fm.popBackStack() }

    fun executeAllPending() {
        val fm = context?.supportFragmentManager ?: return
        val todo = pending.toList()
        pending.clear()
        todo.forEach { it(fm) }
    }

    private fun run(action: (FragmentManager) -> Unit) {
        val fm = context?.supportFragmentManager
        if (fm == null || fm.isStateSaved) pending.add(action) else action(fm)
    }
}
