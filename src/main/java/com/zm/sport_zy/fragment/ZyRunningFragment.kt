/*
 * Shows a live running screen backed by a step-counting service. On first visibility it starts and
 * binds the service, takes the step count at connection as the starting point, then polls the
 * service every three seconds through a Handler callback. Each poll works out the increase since
 * the last poll, shows a speed figure and, while not paused, saves a new running total through a
 * view model shared with the activity. Each save comes back through the view model's live data,
 * which redraws distance, time and calories from the steps since the start. onDestroy stops the
 * polling and unbinds.
 */
package com.zm.sport_zy.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.module.walk.core.ISportStepInterface
import com.zm.module.walk.core.SportStepJsonUtils
import com.zm.module.walk.core.TodayStepService
import com.zm.sport_zy.R
import com.zm.sport_zy.modle.HwRunViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/sport_zy/zy_running")
class ZyRunningFragment : BaseFragment() {
    /**
     * Last count read from the service; each poll diffs against it.
     */
    private var currentStep: Long = 0
    /**
     * Count at connection, the baseline for distance, time and calories.
     */
    private var startStep: Long = 0
    /**
     * Latest total the view model emitted; each save adds onto it.
     */
    private var savedStep: Long = 0

    /**
     * Scoped to the activity, so other fragments of the same activity share it; activity!!
     * requires first access while attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(HwRunViewModel::class.java)
    }

    companion object {
        private const val MSG_UPDATE_STEP = 0
        private const val DELAY_MS = 3000L

        fun newInstance(): ZyRunningFragment {
            return ZyRunningFragment()
        }
    }

    /**
     * Built with the no-Looper constructor, so it uses the Looper of the thread that constructs
     * the fragment.
     */
    private val handler = Handler(StepPollCallback())
    /**
     * Starts true, so speed updates and saving begin without pressing resume.
     */
    private var isRunning = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hw_running_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Distance, time and calories come from currentStep - startStep, not from the emitted
        // value; the emitted value only refreshes savedStep so the next save adds onto the latest
        // total.
        viewModel.stepLiveData.observe(this) {
            val runSteps = currentStep - startStep
            val stepByDistance = SportStepJsonUtils.getDistanceByStep(runSteps)
            val stepByTime = SportStepJsonUtils.getTimeByStep(runSteps)
            val stepByKcc = SportStepJsonUtils.getCalorieByStep(runSteps)
            view!!.findViewById<TextView>(R.id.running_long).text = stepByDistance
            view!!.findViewById<TextView>(R.id.running_time).text = stepByTime
            view!!.findViewById<TextView>(R.id.running_kcal).text = stepByKcc
            savedStep = it
        }

        // Seeds the base for saving before the observer fires; a null value becomes 0.
        savedStep = viewModel.stepLiveData.value ?: 0

        // Pausing only stops speed updates and saving, while polling keeps advancing currentStep.
        // Steps taken while paused are never saved, yet they show in distance on the next redraw,
        // because that redraw uses currentStep - startStep.
        view!!.findViewById<ImageView>(R.id.running_suspend).setOnClickListener {
            view!!.findViewById<ImageView>(R.id.running_suspend).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.running_goon).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.running_stop).visibility = View.VISIBLE
            isRunning = false
        }
        view!!.findViewById<ImageView>(R.id.running_goon).setOnClickListener {
            view!!.findViewById<ImageView>(R.id.running_suspend).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.running_goon).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.running_stop).visibility = View.GONE
            isRunning = true
        }
        view!!.findViewById<ImageView>(R.id.running_stop).setOnClickListener {
            router.back()
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        val runningService = Intent(BaseActivity.activity, TodayStepService::class.java)
        runningService.action = "android.intent.action.RESPOND_VIA_MESSAGE"

        // From API 26 the service is started as a foreground service, otherwise with a plain
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BaseActivity.activity.startForegroundService(runningService)
        } else {
            BaseActivity.activity.startService(runningService)
        }

        // The connection is kept in a field so onDestroy can unbind it.
        BaseActivity.activity.bindService(runningService, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                GlobalScope.launch(Dispatchers.Main) {
                    stepInterface = ISportStepInterface.Stub.asInterface(service)
                    try {
                        val realTimeStep = stepInterface!!.currentTimeSportStep.toLong()

                        // A reading of zero or less, or a RemoteException, leaves both counts at
                        // 0. The first poll then treats the whole count as new. For example, a
                        // later reading of 1200 saves an offset of 1200.
                        if (realTimeStep > 0) {
                            currentStep = realTimeStep
                            startStep = realTimeStep
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    // The first poll is scheduled even when the initial read failed.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_STEP, DELAY_MS)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }.also { connection = it }, Context.BIND_AUTO_CREATE)

        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            router.back()
        }
    }

    private var stepInterface: ISportStepInterface? = null
    private var connection: ServiceConnection? = null

    /**
     * Polling loop: each message reads the service, handles the increase and schedules the next
     * message.
     */
    private inner class StepPollCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                MSG_UPDATE_STEP -> {
                    if (stepInterface != null) {
                        var currentTimeSportStep: Long = 0
                        try {
                            // On RemoteException the reading stays 0. That fails the check below
                            // unless currentStep is also 0.
                            currentTimeSportStep = stepInterface!!.currentTimeSportStep.toLong()
                        } catch (e: RemoteException) {
                        }

                        // Only counts that did not drop are used. For example, going from 500 to
                        // 530 passes an offset of 30. A reading of 480 is ignored and currentStep
                        // keeps 500.
                        if (currentTimeSportStep >= currentStep) {
                            val stepOffset = currentTimeSportStep - currentStep
                            updateStepCount(stepOffset)
                            currentStep = currentTimeSportStep
                        }
                    }
                    // Rescheduled on every message, even before the interface is bound, so the
                    // loop runs until onDestroy removes it.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_STEP, DELAY_MS)
                }
            }
            return false
        }
    }

    private fun updateStepCount(newSteps: Long) {
        if (isRunning) {
            // For example, 30 new steps give 30 × 0.6 × 1.2, which displays as "21.60".
            val speedView = view?.findViewById<TextView>(R.id.running_speed)
            if (speedView != null) {
                // Speed shown from the steps counted since the last poll
                speedView.text = String.format("%.2f", (newSteps * 0.6 * 1.2))
            }
            if (newSteps > 0) {
                // For example, with savedStep 2000 and 30 new steps this saves 2030. The observer
                // then sets savedStep to 2030 and redraws. A zero offset saves nothing.
                viewModel.saveStep(savedStep + newSteps)
            }
        }
    }

    override fun onFragmentBackVisible() {
        super.onFragmentBackVisible()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Pending polls are removed before unbinding, so no callback reads the interface after
        // destruction.
        this.handler.removeMessages(MSG_UPDATE_STEP)
        connection?.let { activity?.unbindService(it) }
        super.onDestroy()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
