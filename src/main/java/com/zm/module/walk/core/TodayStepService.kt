package com.zm.module.walk.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zm.libSettings.R
import utils.date.DateUtils

/**
 * Counts today's steps from the step-counter sensor while the app runs. The sensor reports the
 * steps since the device started; the first reading of a day is that day's base, so the count
 * starts at 0 each day (and each time the service starts). Bound, it answers ISportStepInterface.
 */
class TodayStepService : Service(), SensorEventListener {

    @Volatile
    private var steps = 0
    private var base = -1f
    private var baseTime = 0L

    private val binder = object : ISportStepInterface.Stub() {
        override fun getCurrentTimeSportStep(): Int = if (DateUtils.isToday(baseTime)) steps else 0
    }

    override fun onCreate() {
        super.onCreate()
        val sensors = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Started with startForegroundService, it must show its notification at once.
        startForeground(NOTIFICATION_ID, notification())
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onSensorChanged(event: SensorEvent) {
        val counter = event.values[0]
        val now = System.currentTimeMillis()
        if (base < 0 || !DateUtils.isToday(baseTime)) {
            base = counter
            baseTime = now
        }
        steps = (counter - base).toInt()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        super.onDestroy()
    }

    private fun notification(): Notification {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL, "计步", NotificationManager.IMPORTANCE_MIN))
        }
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.push)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("正在为你记录今日步数")
            .setOngoing(true)
            .build()
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
        const val CHANNEL = "step_counter"
    }
}
