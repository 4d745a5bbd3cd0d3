package com.zm.common

import android.content.Context
import android.content.ContextWrapper
import com.zm.common.repository.http.okhttp.Http

/** The application context that preferences and the server client run on. */
class Kue(base: Context) : ContextWrapper(base) {

    val http = Http(this)

    companion object {
        /** Set once by the application at start. */
        lateinit var kue: Kue
    }
}
