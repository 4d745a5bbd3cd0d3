package com.android.sdk.lib.common

import android.app.Application

open class BaseApplication {
    companion object {
        /** The running application, set by com.zm.common.BaseApplication.onCreate. */
        lateinit var app: Application
    }
}
