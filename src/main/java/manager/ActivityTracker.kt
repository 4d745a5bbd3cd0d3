/*
 * Holds the most recently resumed activity in a weak reference, so callers reach the current
 * screen without keeping it alive. It learns of activities only through the lifecycle callbacks it
 * receives, and the single instance comes from getInstance.
 */
package manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Knows the activity on top (the last one resumed), fed by the app's activity lifecycle. */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Null until the first resume; weak, so a finished activity can still be collected.
     */
    private var top: WeakReference<Activity>? = null

    val topActivity: Activity?
        get() = top?.get()

    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the one on top. If another activity resumed
        // since, its reference is kept.
        if (topActivity === activity) top = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
