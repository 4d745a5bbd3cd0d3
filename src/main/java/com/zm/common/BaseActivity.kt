/*
 * Base activity that ties each screen to KueRouter. Every onCreate points the router and the
 * companion's activity and context at the new instance. Back presses, key presses, back-stack pops
 * and fragment resumes are passed to the router or its current fragment. Activity results are
 * posted to OnActivityResultLiveData. After state is saved, and in onStop, the support fragment
 * manager is handed to FragmentManagerHelper. The AppCompat delegate is wrapped once in
 * ZMAppCompatDelegate and that wrapper is reused.
 */
package com.zm.common

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ZMAppCompatDelegate
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerHelper
import com.zm.common.livedata.ActivityResult
import com.zm.common.livedata.OnActivityResultLiveData
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import java.lang.reflect.Field
import java.lang.reflect.Method

open class BaseActivity : com.android.sdk.lib.common.BaseActivity() {
    /**
     * Back-stack size seen at the last change; comparing it with the new size tells a pop from a
     * push.
     */
    private var backStackEntryCount = 0
    private lateinit var fragmentMgr: Any
    private var noteStateNotSavedMethod: Method?=null

    val mRouter = KueRouter

    /**
     * Built on the first getDelegate call and returned unchanged on every later call.
     */
    private lateinit var delegate: ZMAppCompatDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersiveModeUtil.requestFullScreen(this)
        super.onCreate(savedInstanceState)
        // Both companion properties and the router context are overwritten by each activity
        // created, so they refer to the latest one.
        activity = this
        context = this
        mRouter.context = this
        supportFragmentManager.addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener {
            // Only a shrinking stack counts: going from 3 entries to 2 notifies the current
            // fragment, while going from 2 to 3 does not.
            if (supportFragmentManager.getBackStackEntryCount() < backStackEntryCount) {
                KueRouter.currentFragment?.onBackStackChanged()
            }
            // Updated on every change, pushes included, so the next comparison starts from the
            // current size.
            backStackEntryCount = supportFragmentManager.getBackStackEntryCount()
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the intent that reopened this
        // activity, not the one that created it.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.tag("1BaseActivity").i("onPause")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.tag("1BaseActivity").i("onSaveInstanceState")
        // Runs after super, so the helper gets the fragment manager only after the state has been
        // written; the persistable overload and onStop make the same call.
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.tag("1BaseActivity").i("onStop")
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    @Deprecated(
        message = "change to call FragmentManagerHelper.noteStateNotSaved",
        level = DeprecationLevel.WARNING
    )
    private fun invokeFragmentManagerNoteStateNotSaved() {

        if (Build.VERSION.SDK_INT < 11) {
            return
        }

        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null
            ) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }

            var cls: Class<*> = javaClass
            do {
                cls = cls.superclass
            } while (activityClassName[0] != cls.simpleName
                && activityClassName[1] != cls.simpleName
            )
            val fragmentMgrField =
                prepareField(cls, "mFragments")
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField[this]
                noteStateNotSavedMethod =
                    getDeclaredMethod(fragmentMgr, "noteStateNotSaved")
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
            return
        } catch (e: Exception) {
        }

    }

    private val activityClassName = arrayOf(
        "Activity",
        "FragmentActivity"
    )

    @Throws(NoSuchFieldException::class)
    private fun prepareField(
        c: Class<*>?,
        fieldName: String
    ): Field? {
        var c = c ?: throw NoSuchFieldException()

        try {
            val result = c.getDeclaredField(fieldName)
            result.isAccessible = true
            return result
        } finally {
            c = c.superclass
        }

    }

    private fun getDeclaredMethod(
        `object`: Any,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        var method: Method? = null

        var clazz: Class<*> = `object`.javaClass
        while (clazz != Any::class.java) {
            try {
                method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
                // 当前类没有该方法时继续在父类中查找
                clazz = clazz.superclass
            }
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is wrapped and posted whatever its request code; no filtering happens here.
        OnActivityResultLiveData.postValue(ActivityResult(requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        // Null means there is no current fragment; true or false is that fragment's own answer.
        var hookFragemnt =
            mRouter.currentFragment?.onBackPressed()
        // Only an explicit false runs the router's back and the default back handling. With no
        // current fragment, or when the fragment returns true, the press stops here and nothing
        // else happens.
        if (hookFragemnt != null && !hookFragemnt) {
            mRouter.back()
            super.onBackPressed()
        }


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var hookFragemnt =
            mRouter.currentFragment?.onKeyDown(keyCode, event)
        // Unlike onBackPressed, here a true answer triggers the router's back and consumes the
        // key. False, or no current fragment, falls through to the default key handling.
        if (hookFragemnt != null && hookFragemnt) {
            mRouter.back()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun getDelegate(): AppCompatDelegate {
        // Created on first use, so every caller gets the same wrapper around the base delegate,
        // whenever it first asks.
        if (!::delegate.isInitialized) {
            delegate = ZMAppCompatDelegate(super.getDelegate(), this)
        }
        return delegate
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Called after super, so pending router work runs once the fragments are back in the
        // resumed state.
        KueRouter.executeAllPending()
    }


    companion object {

        /**
         * Set in onCreate; holds whichever BaseActivity was created last.
         */
        var activity: BaseActivity by Weak<BaseActivity>()
        var context: BaseActivity? by WeakRef<BaseActivity>()

    }

}
