package com.ys.module.mine.repository

import com.zm.common.Kue
import configs.errorMessage
import configs.get
import configs.getErrorCode
import data.BaseEntity

/**
 * Posts [params] to [path]; [answer] gets the reply's data as a T, or a T that holds the server's
 * refusal, or errorCode -1 when no reply came.
 */
internal fun <T : BaseEntity> postFor(path: String, params: Map<String, Any?>, c: Class<T>, answer: (T) -> Unit) {
    fun failed(code: Int?, message: String?) = c.getDeclaredConstructor().newInstance().apply { errorCode = code; errorMessage = message }
    Kue.kue.http.post {
        url = path
        data = params
        then { res -> answer(res.get(c as Class<T?>) ?: failed(res.getErrorCode(), res.errorMessage)) }
        catch { e -> answer(failed(-1, e.message)) }
    }
}
