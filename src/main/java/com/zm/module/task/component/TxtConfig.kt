package com.zm.module.task.component

import com.zm.common.Kue
import configs.get2
import configs.getErrorCode
import configs.getHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The server's text of this key (popup texts and titles); empty when it has none or is not reached. */
suspend fun String.txtConfig(): String = withContext(Dispatchers.IO) {
    val key = this@txtConfig
    getHttp(Kue.kue).post {
        url = "common/txtConfig"
        data = mapOf("key" to key)
        synch = true
    }?.takeIf { it.getErrorCode() == 0 }?.get2<String?>() ?: ""
}
