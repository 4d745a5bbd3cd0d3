/*
 * Runs a step-based running screen: it starts and binds a step-counting service, polls its running
 * total on two repeating Handler loops, and turns each increase into a speed reading and a saved
 * total in a shared view model. Changes to the view model's step value drive the distance, time
 * and calorie fields, measured from the value present when the screen was created. Start, pause,
 * resume and stop buttons swap visibility, flip goonStep, which gates the saving and the display,
 * and run a one-second clock that formats elapsed seconds. Binding is undone in onDestroyView, and
 * the loops and clock are stopped in onDestroy.
 */
package com.zm.sport_zy.fragment.v2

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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.BestCountDownTimer
import com.zm.module.walk.core.ISportStepInterface
import com.zm.module.walk.core.SportStepJsonUtils
import com.zm.module.walk.core.TodayStepService
import com.zm.sport_zy.R
import com.zm.sport_zy.modle.HwRunViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 描述:跑步页面
 *
 */
@Route(path = "/sport_zy/running")
class RunningFragment : BaseFragment() {

    companion object {
        fun newInstance(): RunningFragment {
            return RunningFragment()
        }
    }

    /**
     * Message code for the 3-second polling loop; REFRESH_STEP_WHAT2 drives the 10-second one, and
     * both branches read the same counter.
     */
    private val REFRESH_STEP_WHAT = 0

    private val REFRESH_STEP_WHAT2 = 1

    //循环取当前时刻的步数中间的间隔时间
    private val TIME_INTERVAL_REFRESH = (3 * 1000).toLong()

    /**
     * Period of the second polling loop, 10,000 ms.
     */
    private val TIME_INTERVAL_REFRESH2 = (10 * 1000).toLong()


    //计步服务对象
    var iSportStepInterface: ISportStepInterface ?= null

    //当前已走步数
    var mStepSum: Long = 0

    //当前日期走步数
    private var mPreSum: Long = 0

    /**
     * Step value used as the zero point for distance, time and calories; it is set once in
     * onActivityCreated and is not moved by start or stop.
     */
    private var mFirstStep: Long = 0

    /**
     * Becomes true after the first connection or once the view or fragment is torn down, so
     * onServiceConnected starts the polling loops at most once.
     */
    var isExit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.review_running_fragment, container, false)
    }

    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance;
     * activity!! throws if this is first read while detached.
     */
    private val viewModel by lazy {
            ViewModelProviders.of(activity!!)[HwRunViewModel::class.java]
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            it.setNavigationOnClickListener {
                router.back()
            }
        }

        // Acts only while running: runSteps is the offset from mFirstStep, e.g. a value of 1300
        // with mFirstStep 1000 passes 300 steps to the distance, time and calorie helpers, and
        // mPreSum follows the latest value for the next save.
        viewModel.stepLiveData.observe(this,  {
            if (goonStep) {
                val runSteps = it - mFirstStep
                val sportDis = SportStepJsonUtils.getDistanceByStep(runSteps)
                val sportTime = SportStepJsonUtils.getTimeByStep(runSteps)
                requireView().findViewById<TextView>(R.id.running_long).text = sportDis
                requireView().findViewById<TextView>(R.id.running_time).text = sportTime
                requireView().findViewById<TextView>(R.id.running_kcal).text = SportStepJsonUtils.getCalorieByStep(runSteps)
                mPreSum = it
            }
        })
        // Seeds both counters from the current value, or 0 when nothing has been stored yet.
        mPreSum = viewModel.stepLiveData.value ?:0
        mFirstStep = viewModel.stepLiveData.value ?: 0
        // Start leaves only pause visible, enables counting and starts the clock.
        requireView().findViewById<ImageView>(R.id.running_start).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.running_start).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.running_pause).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.running_goon).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.running_stop).visibility = View.GONE
            goonStep = true
            timerClock.start()
        }
        // Pause offers resume and stop; timeCount is kept, so resuming continues the elapsed
        // count.
        requireView().findViewById<ImageView>(R.id.running_pause).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.running_pause).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.running_goon).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.running_stop).visibility = View.VISIBLE
            goonStep = false
            timerClock.cancel()
        }
        requireView().findViewById<ImageView>(R.id.running_goon).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.running_pause).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.running_goon).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.running_stop).visibility = View.GONE
            goonStep = true
            timerClock.start()
        }
        // Stop also resets timeCount and shows 00:00:00 through the time == 0 branch.
        requireView().findViewById<ImageView>(R.id.running_stop).setOnClickListener {
            goonStep = false
            requireView().findViewById<ImageView>(R.id.running_start).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.running_pause).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.running_goon).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.running_stop).visibility = View.GONE
            timerClock.cancel()
            updateTimeClickTxt(0L)
        }
    }

    /**
     * 计数器线程
     */
    val mDelayHandler = Handler(TodayStepCounterCall())
    /**
     * Elapsed seconds, one per clock tick; only updateTimeClickTxt(0L) clears it.
     */
    var timeCount = 0L
    /**
     * Gates saving in updateStepCount and the observer's display updates; true from start or
     * resume until pause or stop.
     */
    private var goonStep = false

    /**
     * Kept so onDestroyView can unbind the same connection.
     */
    var connection:ServiceConnection? = null

    /**
     * On first visibility, starts the step service in the foreground from Android O onward (a
     * plain start before that), then binds it with a connection that reads an initial total and
     * starts both polling loops.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        BaseActivity.activity.let {
            // 启动步数监听服务
            val intent = Intent(it, TodayStepService::class.java)
            intent.action = android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.startForegroundService(intent)
            } else {
                it.startService(intent)
            }
            connection =  object : ServiceConnection {

                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    // A second connection, or one that arrives after teardown, returns here, so no
                    // duplicate loops are scheduled.
                    if (isExit) {
                        return
                    }
                    isExit = true
                    GlobalScope.launch(Dispatchers.Main) {
                        iSportStepInterface = ISportStepInterface.Stub.asInterface(service)
                        try {
                            // Seeds mStepSum with the current total so the first poll passes on
                            // only later steps; if the read is zero or fails, mStepSum stays as it
                            // was and the next positive reading counts in full.
                            var step = iSportStepInterface!!.getCurrentTimeSportStep()
                            if (step > 0) {
                                mStepSum = step.toLong()
                            }
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                        //每隔3秒读取一下步数数据
                        mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH)
                        // Each loop reschedules itself in TodayStepCounterCall, so these two sends
                        // keep both running until onDestroy removes them.
                        mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT2, TIME_INTERVAL_REFRESH2)
                    }
                }

                override fun onServiceDisconnected(name: ComponentName) {

                }
            }
            // BIND_AUTO_CREATE creates the service if it is not running; the matching unbind is in
            // onDestroyView.
            it.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * 更新速度显示并保存步数
     */
    private fun updateStepCount(newSteps: Long = 0) {
        if (goonStep) {
            val speedView = view?.findViewById<TextView>(R.id.running_speed)
            // Speed is the new-step count times 0.6 times 1.2, e.g. 50 steps give 36.00, so it
            // depends on how many steps arrived since the previous poll of either loop.
            val speedNum = newSteps * 0.6
            val speed = speedNum * 1.2
            speedView?.let {
                it.text = String.format("%.2f", speed)
            }
            if (newSteps > 0) {
                // Saves the last observed total plus the new steps, e.g. mPreSum 1300 and 50 new
                // steps store 1350; a zero gain saves nothing.
                viewModel.saveStep(mPreSum + newSteps)
            }

        }
    }

    override fun onDestroy() {
        // Clears both polling loops. The null token also drops every other pending message and
        // callback, and the run clock is cancelled, so no tick reaches a destroyed view.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT)
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT2)
        mDelayHandler.removeCallbacksAndMessages(null)
        timerClock.cancel()
        isExit = true
        super.onDestroy()
    }

    /**
     * 12 hours in ms, 43,200,000. These two must stay above timerClock, because properties
     * initialise in declaration order and a later declaration would still be 0 when the timer is
     * built.
     */
    val TIME_LENGTH = 12 * 60 * 60 * 1000L
    val TIME_INTERVAL = 1000L
    val timerClock = TimerClock(TIME_LENGTH, TIME_INTERVAL)
    /**
     * Setting isExit makes a late onServiceConnected return early; nulling connection keeps a
     * second call from unbinding again.
     */
    override fun onDestroyView() {
        isExit = true
        connection?.let { activity?.unbindService(it) }
        connection = null
        super.onDestroyView()
    }

    inner class TimerClock(millisInFuture: Long, countDownInterval: Long) :
        BestCountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The remaining time is only compared with 0 downstream; elapsed time comes from counting
         * ticks.
         */
        override fun onTick(millisUntilFinished: Long) {
            updateTimeClickTxt(millisUntilFinished)
        }

        /**
         * Nothing is done when the 12-hour span ends.
         */
        override fun onFinish() {

        }
    }

    /**
     * Reused on every tick and cleared at the top of updateTimeClickTxt.
     */
    val strBuilder = StringBuilder()

    /**
     * 分析时间及更新
     */
    private fun updateTimeClickTxt(time: Long) {
        strBuilder.clear()
        // A time of 0 is the stop request: the counter and the display are reset.
        if (time == 0L) {
            timeCount = 0
            requireView().findViewById<TextView>(R.id.rrf_tv_timeClock).text =
                "00:00:00"
        } else {
            // The 60 case is written out directly because sec is the whole count up to 60, so 60
            // would otherwise print 00:01:60. Example: 3725 gives hour 1, min 2, sec 5, so
            // 01:02:05; 45 gives 00:00:45.
            timeCount++
            if (timeCount == 60L) {
                strBuilder.append("00:01:00")
            } else {
                // 时
                val hour = timeCount / 60 / 60
                // Hours are zero-padded only below 10; larger values print as they are.
                if (hour < 10) {
                    strBuilder.append("0${hour}:")
                } else {
                    strBuilder.append("$hour:")
                }
                // 分
                val min = timeCount / 60 % 60
                if (min < 10) {
                    strBuilder.append("0${min}:")
                } else {
                    strBuilder.append("$min:")
                }
                // 秒
                val sec = if (timeCount > 60) {
                    timeCount % 60
                } else {
                    timeCount
                }
                if (sec < 10) {
                    strBuilder.append("0${sec}")
                } else {
                    strBuilder.append(sec.toString())
                }
            }
            requireView().findViewById<TextView>(R.id.rrf_tv_timeClock).text =
                strBuilder.toString()
        }
    }

    /**
     * 计步接口
     */
    inner class TodayStepCounterCall : Handler.Callback {
        /**
         * Both branches read the same running total and share mStepSum, so whichever fires first
         * takes a gain and the other sees none for it.
         */
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                REFRESH_STEP_WHAT -> {
                    //每隔刷新
                    if (iSportStepInterface != null) {
                        //通过aidl获取跑步走路的步数
                        var step = 0
                        try {
                            // A RemoteException leaves step at 0, which is never above mStepSum,
                            // so that round adds nothing.
                            step = iSportStepInterface!!.getCurrentTimeSportStep()
                        } catch (e: RemoteException) {
                        }
                        // The service reports a running total, so only the part above mStepSum is
                        // new. With mStepSum 1000 and a reading of 1050, 50 is passed on and
                        // mStepSum becomes 1050. A reading that is equal or lower is ignored. It also
                        // advances before start and while paused, when updateStepCount saves nothing.
                        if (step > mStepSum) {
                            step -= mStepSum.toInt()
                            updateStepCount(newSteps = step.toLong())
                            mStepSum += step
                        }
                    }
                    // Rescheduled whether or not the service is bound or the read failed, so the
                    // loop keeps going.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH)
                }

                // Same read and bookkeeping as the 3-second branch, only on the 10-second period.
                REFRESH_STEP_WHAT2 -> {
                    if (iSportStepInterface != null) {
                        //通过aidl获取跑步走路的步数
                        var step = 0
                        try {
                            step = iSportStepInterface!!.getCurrentTimeSportStep()
                        } catch (e: RemoteException) {
                        }
                        if (step > mStepSum) {
                            step -= mStepSum.toInt()
                            updateStepCount(newSteps = step.toLong())
                            mStepSum += step
                        }
                    }
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT2, TIME_INTERVAL_REFRESH2)
                }
            }
            // Returning false lets the Handler's own handleMessage run too; this Handler is a
            // plain instance, so that adds nothing.
            return false
        }
    }



}
