/*
 * Runnable that shows the response's error message as a toast, or a fixed fallback text when it is
 * null.
 */
package com.gl.module.walk.kingdialog

import com.zm.common.repository.http.okhttp.HttpResponse
import com.zm.common.util.ToastUtils

import configs.getErrorMessage

/**
 * 显示请求错误Toast
 */
internal class ShowErrorToastRunnable(private val response: HttpResponse) : Runnable {

	override fun run() {
		ToastUtils.toast(response.getErrorMessage() ?: "未知的错误原因，请稍后重试")
	}
}
