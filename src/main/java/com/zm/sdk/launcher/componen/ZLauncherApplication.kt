/*
 * Stores the application object in the static instance as it is constructed; LauncherSP opens its
 * preferences through it.
 */
package com.zm.sdk.launcher.componen

import android.app.Application
import android.content.Context

open class ZLauncherApplication : Application() {

    init {
        instance = this
    }

    fun getAppContext(): Context = applicationContext

    companion object {
        lateinit var instance: ZLauncherApplication
    }
}
