/*
 * Observes whichever Lifecycle it is added to and forwards two events to a BadgeListener: ON_STOP
 * calls scheduleUpdate and ON_START calls refreshBadge. Each handler logs the event, does nothing
 * further when the listener is null, and swallows any Throwable the listener throws.
 */
package com.zm.sdk_badge;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zm.sdk_badge.listener.BadgeListener;

public class LifecyclerChecker implements LifecycleObserver {

    private BadgeListener listener;

    public LifecyclerChecker(BadgeListener lifeListener) {
        this.listener = lifeListener;
    }

    /**
     * These handlers can be private because the lifecycle library invokes OnLifecycleEvent methods
     * itself, not callers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("LifecyclerChecker", "LifecycleChecker onAppBackground ON_STOP");
        if (listener != null) {
            try {
                listener.scheduleUpdate();
            } catch (Throwable e) {
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        Log.e("LifecyclerChecker", "LifecycleChecker onAppForeground ON_START");
        if (listener != null) {
            try {
                listener.refreshBadge();
            } catch (Throwable e) {
            }
        }
    }


}
