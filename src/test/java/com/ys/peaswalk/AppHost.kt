package com.ys.peaswalk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.zm.module.walk.core.TodayStepService
import com.zm.common.Kue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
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

    /**
     * The host's step counter: a step-counter sensor, and the real TodayStepService answering
     * bindService (Robolectric binds nothing by itself). The function returned delivers a reading.
     */
    fun stepCounter(): (Float) -> Unit {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(sensor)
        val service = Robolectric.buildService(TodayStepService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TodayStepService::class.java), service.onBind(null))
        return { counter ->
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(counter)).build())
        }
    }

    fun launch(intent: Intent? = null): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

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
