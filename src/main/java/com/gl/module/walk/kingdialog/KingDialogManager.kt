/*
 * Loads the dialog configuration list over HTTP and hands it, with the host fragment, to a worker
 * that runs the dialogs. The host's resume, pause and destroy events are forwarded to that worker.
 * Each load call runs a coroutine on the main thread, fetches the list on the IO dispatcher, then
 * binds the lifecycle observer and starts the worker. One shared instance is reached through
 * getInstance.
 */
package com.gl.module.walk.kingdialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.module.walk.data.KingDialogEntity

import configs.getArray
import configs.getHttp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 王者弹窗管理类
 */
class KingDialogManager {

    private val tag = "KingDialogManager"

    /**
     * Built on first use, which can be a lifecycle callback as well as load.
     */
    private val worker: KingDialogWorker by lazy { KingDialogWorkerImpl() }

    fun load(host: BaseFragment) {
        MainScope().launch {
            val config = loadConfig()
            //先移除再添加，避免重复注册生命周期监听
            host.lifecycle.removeObserver(fragmentLifecycleObserver)
            // The observer is bound before the empty check, so the worker still gets pause, resume
            // and destroy calls when no config arrives.
            host.lifecycle?.addObserver(fragmentLifecycleObserver)
            // A null response or a failed parse also ends up here, because loadConfig turns null
            // into an empty list.
            if (config.isEmpty()) {
                return@launch
            }
            worker.loadNewTask(config, host)
        }
    }

    /**
     * Created when the manager is constructed, so the same object is removed and re-added on every
     * load.
     */
    private val fragmentLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onHostResume() {
            worker.resume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onHostPause() {
            worker.pause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onHostDestroy() {
            // After destroy the worker is cancelled; a later load binds again and calls
            // loadNewTask again.
            worker.cancel()
        }
    }

    /**
     * 加载弹窗配置
     */
    private suspend fun loadConfig(): List<KingDialogEntity> {
        // The response is read straight into res inside the IO context, which keeps the request
        // off the main thread.
        return withContext(Dispatchers.IO) {
            val res = Kue.kue.getHttp().post {
                setSynch(true)
                setUrl("walk/strategy_dialog/get_list")
            }
            LogUtils.tag(tag).i("KingDialog loadConfig res=${res}")
            // A null res or a null array falls through to the emptyList below.
            res?.getArray(KingDialogEntity::class.java)
        } ?: emptyList()
    }

    companion object {
        /**
         * Synchronized lazy init makes sure only one manager is created across threads.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KingDialogManager() }
        fun getInstance() = instanceLazy
    }
}
