/*
 * Application base that stores itself as the shared app instance, first in attachBaseContext and
 * again in onCreate, and then moves SDK setup to a background thread. On API 28 and above, that
 * thread gives WebView a data directory suffix when the app runs outside its main process. In
 * release builds it then keeps the main looper running after exceptions. It also flags listed
 * development devices to Bugly and initialises ARouter.
 */
package com.zm.common

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.bugly.Bugly
import com.zm.common.util.LogUtils
import com.zm.module_common.BuildConfig
import com.zm.module_common.R
import com.zm.sdk.launcher.componen.ZLauncherApplication
import com.zm.sdk.launcher.Md5Utils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

open class BaseApplication : ZLauncherApplication()  {

    override fun onCreate() {
        super.onCreate()
        // Also publishes this instance to the base library's own app property.
        com.android.sdk.lib.common.BaseApplication.app = this
        Log.d("JiGuangWake", "BaseApplication onCreate")
        LogUtils.logAuto(this)
        // Setup runs off the main thread, so onCreate returns before the ARouter and Bugly setup
        // has finished.
        asyncInit()
    }


    private fun asyncInit() {
        object : Thread() {
            override fun run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val processName = getProcessName(android.os.Process.myPid())
                    // A secondary process such as "pkg:remote" gets its own name as the suffix;
                    // the main process, whose name equals applicationId, keeps the default
                    // directory.
                    if (applicationId != processName) { //判断不等于默认进程名称
                        WebView.setDataDirectorySuffix(processName)
                    }
                }
                initSDK()
            }
        }.start()
    }

    private fun initSDK() {

        if (!BuildConfig.DEBUG) {
            // Only release builds install the crash-swallowing loop; debug builds crash normally.
            doneCrash()
        }

        // Only on a device that Md5Utils reports as a develop device is the looked-up device id
        // compared with the developDeviceId array; the first match flags the device in Bugly and
        // ends the search.
        if (Md5Utils.instance.isDevelopDevice() === true) {

            val deviceID = getResources().getStringArray(R.array.developDeviceId)
            val myId = Settings.System.getString(
                app.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            if (TextUtils.isEmpty(myId) === false) {
                for (mID in deviceID) {
                    if (mID.equals(myId)) {
                        Bugly.setIsDevelopmentDevice(applicationContext, true)
                        break
                    }
                }
            }
        }


        // The log and debug flags are set before ARouter.init so that they apply to that
        // initialisation.
        if (BuildConfig.DEBUG) {
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()   // 开启调试模式
        }

        ARouter.init(app)


    }

    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param pid 进程id
     * @return 返回进程的名字
     */
    protected fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline pads the name with NUL bytes, and trimming every char up to ' ' strips
                // them, so a trailing NUL is removed; any read failure returns null.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
            }

        }
        return null
    }


    protected override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set here, before onCreate runs, so code that runs during startup can already read app.
        BaseApplication.app = this
        MultiDex.install(base)
    }


    private fun doneCrash() {
        // 主线程出现异常后继续循环处理消息，避免应用退出
        val handler = Handler(Looper.getMainLooper())
        // The posted task re-enters Looper.loop. When a message throws, the outer while prints the
        // error and starts the loop again, so the main thread keeps taking messages.
        handler.post {
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        // Exceptions on other threads are only printed, and this replaces any default handler set
        // earlier.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            e.printStackTrace()
        }

    }


    companion object {
        /**
         * Compared with the name read from /proc to recognise the main process.
         */
        val applicationId: String = "com.sy.jyss"
        var app: Application by Weak<Application>()

    }


}
