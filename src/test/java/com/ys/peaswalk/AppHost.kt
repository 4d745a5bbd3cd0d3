package com.ys.peaswalk

import android.os.Looper
import com.zm.common.Kue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/** Runs the app as its users do: the backend stand-in on this machine, then MainActivity. */
object AppHost {

    /** Starts the server (after [prepare] sets its state) and points the app's client at it. */
    fun server(prepare: BackendServer.() -> Unit = {}): BackendServer {
        System.setProperty("http.agent", "Dalvik/2.1.0") // the Android runtime sets it; the JVM does not
        val server = BackendServer().apply(prepare).start()
        Kue.kue.http.baseUrl = server.url
        return server
    }

    fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Lets the main thread and the app's background work run until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
