package com.zm.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zm.common.BaseApplication

object ToastUtils {
    private val main = Handler(Looper.getMainLooper())

    /** Shows a short toast from any thread. */
    fun toast(msg: String) {
        main.post { Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_SHORT).show() }
    }
}
