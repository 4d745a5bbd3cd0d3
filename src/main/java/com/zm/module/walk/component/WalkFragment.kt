/*
 * Counts steps and turns them into coin rewards on a home tab. It starts and binds a step service,
 * polls it every two seconds on a shared Timer, adds the reading to a base kept in shared
 * preferences, and shows the total with a dial and an exchange tip. Server data comes from
 * WalkViewModel: the fragment calls its refresh methods and observes its LiveData to fill coin
 * bubbles, floating red packets, activity lists, widget prompts and newcomer dialogs. Reward
 * dialogs go through the "main" dialog pool. onFragmentFirstVisible sets everything up once, and
 * onDestroyView and onDestroy tear it down.
 */
package com.zm.module.walk.component

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.MyApplication
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gl.module.walk.kingdialog.KingDialogManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.zm.common.BaseActivity
import com.zm.common.Kue
import com.zm.common.TabFragment
import com.zm.common.ui.InfiniteIconPageIndicator
import com.zm.common.ui.MyViewPager
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.common.util.LogUtils
import com.zm.common.util.ToastUtils
import com.zm.common.util.WidgetProviderUtils
import com.zm.lib.skinmanager.ZMSkinManager
import com.zm.lib.skinmanager.resources.SkinResources
import com.zm.lib.skinmanager.skinitem.Skinnable
import com.zm.module.walk.R
import com.zm.module.walk.adapter.ActivityBannerAdapter
import com.zm.module.walk.adapter.ActivityHotAdapter
import com.zm.module.walk.adapter.ActivityPagerAdapter
import com.zm.module.walk.core.ISportStepInterface
import com.zm.module.walk.core.TodayStepService
import com.zm.module.walk.data.ActivityBubbleEntity
import com.zm.module.walk.data.ActivityEntity
import com.zm.module.walk.data.AddCoin
import com.zm.module.walk.data.CanExchangeCoin
import com.zm.module.walk.data.FloatRedPackageList
import com.zm.module.walk.data.NewActivityAll
import com.zm.module.walk.data.RandomCoin
import com.zm.module.walk.data.TaskEntity
import com.zm.module.walk.viewmodeule.WalkViewModel
import com.zm.module.walk.worker.SysNotifyWorkerManager
import component.ExchangeDialog
import component.NewcomerDialog
import component.ShoesAdditionDialog
import component.XYScrollView
import configs.Constants
import configs.H5
import configs.getSp
import data.CalendarEntity
import data.ShoesRewardEntity
import data.WidgetCheckEntity
import datareport.DataReporter
import helpers.EventTracker
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import livedata.CoinInfoLiveData
import livedata.CoinLiveDataHub
import livedata.ShoesReawrdLiveData
import timber.log.Timber
import utils.RingUtils
import utils.date.DateUtils
import utils.download.DownloadEntrance
import utils.PermissionUtils

/**
 * The route path lets the router open this tab. Setup waits for TabFragment's first-visible
 * callback rather than onCreateView, so most lateinit fields stay unset for a tab that is never
 * shown.
 */
@Route(path = "/module_walk/index")
class WalkFragment : TabFragment() {
    /**
     * Kept so that onDestroyView can unregister the same skin hook that onFragmentFirstVisible
     * added.
     */
    lateinit var svSkinnable: Skinnable
    internal lateinit var viewModel: WalkViewModel
    /**
     * Set when the service connects and read on the timer thread; it stays null until then, so
     * polls before binding return early.
     */
    private var iSportStepInterface: ISportStepInterface? = null
    /**
     * lateinit because it is created only in initStep; onDestroy checks isInitialized before
     * unbinding.
     */
    private lateinit var connection: ServiceConnection
    /**
     * The last raw count the service reported, used to tell whether the reading changed since the
     * previous poll.
     */
    private var mOrigin: Long = 0
    /**
     * The total shown on screen, which is the base mInitStep plus the service's current count; it
     * is persisted as StepSum.
     */
    private var mStepSum: Long = 0
    /**
     * The base added to the service count; it is restored only when InitStepSaveTime is today, and
     * the poll task resets it to 0 after the day turns.
     */
    private var mInitStep: Long = 0
    /**
     * Shared by the two-second step poll and the coin-list refresh task; it is created as a daemon
     * timer and cancelled in onDestroy.
     */
    internal lateinit var timer: Timer
    private var mPreSum = 0F


    /**
     * Acts only on task 16. An unclaimed status (0) sets the NEWCOMER flag, which makes the third
     * coin bubble shake instead of paying out, and may show the newcomer dialog. A claimed status
     * (1) clears the flag.
     */
    @SuppressLint("SetTextI18n")
    private fun handleTasks(list: List<TaskEntity>?) {
        if (list == null) return
        // Null entries are dropped before reading task_id and status.
        val newCome = list.filterNotNull()
        for (item in newCome) {
            item.task_id?.let {
                if (it == 16) {
                    if (item.receive_coin_status == 0) {
                        // The flag is written before the dialog is shown, so the third coin
                        // bubble's click already sees it even if the dialog is skipped.
                        getSp(Kue.kue).edit {
                            putBoolean("NEWCOMER", true)
                        }
                        // The dialog is shown on the main thread. newComerEntrance is false after
                        // pushRGCS, so a background re-check only updates the flag. The isAdded
                        // test stops a second show of the same dialog instance.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (newComerEntrance && !mNewcomerDialog.isAdded) {
                                fragmentManager?.let { manager -> mNewcomerDialog.show(manager, "newcomer") }
                            }
                        }
                    } else if (item.receive_coin_status == 1) {
                        getSp(Kue.kue).edit {
                            putBoolean("NEWCOMER", false)
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores today's base and total from shared preferences, draws them, then starts and binds
     * the step service and wires the exchange button. It needs timer and viewModel to exist
     * already, which onFragmentFirstVisible ensures by creating both first.
     */
    private fun initStep() {
        val initStepSaveTime = getSp(Kue.kue).getLong("InitStepSaveTime", 0)
        // A zero save time means no base was ever saved, so mInitStep keeps its 0; a base saved on
        // an earlier day is ignored.
        if (initStepSaveTime != 0L) {
            val isToday = DateUtils.isToday(initStepSaveTime)
            if (isToday) {
                mInitStep = getSp(Kue.kue).getLong("InitStep", 0)
                LogUtils.tag("AboutStep").d("mInitStep = $mInitStep")
            }

        }

        val stepSave = getSp(Kue.kue).getLong("StepSaveTime", 0)
        // Example: StepSum 0 saved today with InitStep 800 falls back to 800. A StepSum saved
        // yesterday resets the total to today's base and writes it back at once, so a restart does
        // not show yesterday's figure.
        if (stepSave != 0L && DateUtils.isToday(stepSave)) {
            mStepSum = getSp(Kue.kue).getLong("StepSum", 0)
            LogUtils.tag("AboutStep").d("last save mStepSum = $mStepSum")
            if (mStepSum == 0L) {
                mInitStep = getSp(Kue.kue).getLong("InitStep", 0)
                mStepSum = mInitStep
                LogUtils.tag("AboutStep").d("last save mStepSum2 = $mStepSum")
            }
        } else {
            mStepSum = mInitStep
            getSp(Kue.kue).edit {
                putLong("StepSum", mStepSum)
            }
        }
        LogUtils.tag("AboutStep").d("mStepSum = $mStepSum")
        view?.findViewById<TextView>(R.id.txt_walk_number)?.text = "${mStepSum}"


        // Draws the dial from the stored total right away, before the first service reading
        // arrives.
        setData(10000, mStepSum.toFloat())
        val intent = Intent(BaseActivity.activity, TodayStepService::class.java)
        intent.action = "android.intent.action.RESPOND_VIA_MESSAGE"
        // On Android O and later, a background start of a regular service can be refused, so the
        // service is started as a foreground service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BaseActivity.activity.startForegroundService(intent)
        } else {
            BaseActivity.activity.startService(intent)
        }

        // Connecting begins a poll that starts at once and repeats every 2000 ms. Disconnecting
        // does nothing, so the task keeps running and reads the stale binder, whose failures are
        // not caught here.
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service)
                // The service's count is read on the timer's thread and applied on the main thread.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // A null interface or result makes the task return before posting, so the
                        // UI keeps its last value.
                        lastStepCount = iSportStepInterface?.getCurrentTimeSportStep()?.toLong() ?: return
                        // Once the day turns the service counts it from 0, and the base is the day before's.
                        if (!DateUtils.isToday(getSp(Kue.kue).getLong("InitStepSaveTime", 0))) mInitStep = 0
                        // Posting through the step TextView puts the update on the main thread,
                        // and the post is skipped once the view is gone.
                        view?.findViewById<TextView>(R.id.txt_walk_number)?.post(refreshStepRunnable)
                    }
                }, 0, 2000)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        // BIND_AUTO_CREATE keeps the service alive while this fragment stays bound; onDestroy
        // unbinds it.
        BaseActivity.activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)

        // The button's action follows its label, which updateWalkCoinButton sets from the number
        // of coins still exchangeable. One label sends today's steps to exchangeStep; the other
        // opens the BMI page.
        view?.findViewById<TextView>(R.id.btn_walk_coin)?.setOnClickListener { btn_walk_coin ->
            if ((btn_walk_coin as TextView).text == "步数换金币") {
                RingUtils.startRing()
                EventTracker.track(
                    "user_action", listOf(
                        "null", "dd_exchange_steps_click", "null", "null"
                    )
                )

                // mStepSum is narrowed to Int here.
                viewModel.exchangeStep(mStepSum.toInt())
            } else if (btn_walk_coin.text == "查看身体数据") {
                router.push("/module_task/index", mapOf("url" to H5.HW_USER_BMI_URL))
            }


        }

    }

    /**
     * A single instance is used for every post, so onDestroyView can drop all pending posts with
     * one removeCallbacks.
     */
    private val refreshStepRunnable = RefreshStepRunnable()

    /**
     * Carries lastStepCount from the timer thread to onStepServiceNotify on the main thread.
     */
    inner class RefreshStepRunnable : Runnable {
        override fun run() {
            onStepServiceNotify(lastStepCount)
        }
    }

    /**
     * Runs on the main thread for each poll. A new reading recomputes and saves the total; an
     * unchanged reading only retries the save while the StepChange flag is set. Example: base 1200
     * and reading 300 give 1500.
     */
    private fun onStepServiceNotify(currentStep: Long) {
        LogUtils.tag("PowerTest").i("onStepServiceNotify 前台更新 currentStep =$currentStep mOrigin=$mOrigin")
        // mOrigin starts at 0, so the first nonzero reading always counts as a change.
        if (mOrigin != currentStep) {
            mStepSum = mInitStep + currentStep
            getSp(Kue.kue).edit {
                putLong("StepSum", mStepSum)
            }
            getSp(Kue.kue).edit {
                // Marks that the total changed, so later polls with an unchanged reading keep
                // calling saveStep as long as the flag stays true.
                putBoolean("StepChange", true)
            }
            mOrigin = currentStep
            LogUtils.tag("PowerTest").d("service mStepSum from handler = $mStepSum")
            updateStepCount()
        } else {
            //步数没变并且上一次没有存储服务器
            if (getSp(Kue.kue).getBoolean("StepChange", false)) {
                viewModel.saveStep(mOrigin, mStepSum)
            }
        }
    }

    /**
     * Persists the total with its save time, which is what lets initStep restore it on the same
     * day. It then refreshes the number, the exchange tip, the dial and the server copy.
     */
    fun updateStepCount() {
        LogUtils.tag("AboutStep").i("步数刷新时间间隔" + (System.currentTimeMillis() - mLastStepRefreshTime))
        mLastStepRefreshTime = System.currentTimeMillis()
        getSp(Kue.kue).edit {
            putLong("StepSum", mStepSum)
            putLong("StepSaveTime", System.currentTimeMillis())
        }
        view?.findViewById<TextView>(R.id.txt_walk_number)?.text = "${mStepSum}"
        updateWalkNumberTip()
        setData(10000, mStepSum.toFloat())
        viewModel.saveStep(mOrigin, mStepSum)
    }

    /**
     * Runs once, when the tab is first shown. The timer and view model must exist before initStep
     * and the observers, since the step poll, click listeners and observers all use them.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        timer = Timer(true)
        viewModel = ViewModelProviders.of(this).get(WalkViewModel::class.java)
        context?.let { SysNotifyWorkerManager(it).start() }
        LogUtils.tag("hidenicon").i("walkfragment = ${getSp(Kue.kue).getBoolean("is_first_init", true)}")
        // The flag is only cleared here; nothing in this class reads it except the log line above.
        if (getSp(Kue.kue).getBoolean("is_first_init", true)) {
            getSp(Kue.kue).edit {
                putBoolean("is_first_init", false)
            }
        }
        initStep()
        // true lets the task result show the newcomer dialog.
        checkReceivedGold(true)
        // Each push of the activity bundle rebuilds all three activity areas; a null bundle hides
        // them.
        viewModel.newActivityAll.observe(this, Observer<NewActivityAll?> {
            initActivities(it?.normal_activity)
            initWheelActivities(it?.wheel_activity)
            initBannerActivities(it?.banner_activity)
        })
        viewModel.taskList.observe(this, Observer<List<TaskEntity>?> {
            handleTasks(it)
        })
        viewModel.refreshActivityList()
        initFloatCoins()

        //首页底部浮空红包
        initFloatRedPackage()

        initYellowCalendar()

        // A coin change reloads the king dialog and refreshes the exchange limits, which in turn
        // updates the tip and button.
        CoinLiveDataHub.observe(this, Observer<Boolean> {
            KingDialogManager.getInstance().load(this)
            viewModel.fetchCanExchangeCoin()
        })
        //换换肤背景色
        val skinnable = object : Skinnable {
            override fun apply(it: SkinResources) {
                requireView().findViewById<XYScrollView>(R.id.sv_xy).setBackgroundColor(
                    ZMSkinManager.getInstance().getCurrentSkin().getColor(
                        requireView().findViewById<XYScrollView>(R.id.sv_xy).context, R.color.skin_code_255_10000_walk_bg
                    )
                )

            }
        }
        svSkinnable = skinnable
        ZMSkinManager.getInstance().addSkinnable(skinnable)
        requireView().findViewById<TextView>(R.id.activity_title).setOnClickListener {
        }
        viewModel.refreshWidgetCheck()
        // On the first check ever, this asks to pin the widget regardless of the server's answer.
        // After that it asks only when the server sets is_check to "1" and no widget of this app
        // is already present.
        viewModel.widgetCheck.observe(this, Observer<WidgetCheckEntity?> {
            if (getSp(Kue.kue).getBoolean("first_widget_tips", true)) {
                getSp(Kue.kue).edit {
                    putBoolean("first_widget_tips", false)
                }
                context?.let { it1 -> WidgetProviderUtils.setWidgetToHome(it1) }
            } else {
                if (it != null) {
                    if (it.is_check == "1") {
                        if (!WidgetProviderUtils.checkHasWidgetProvider(this@WalkFragment.context)) {
                            context?.let { it1 -> WidgetProviderUtils.setWidgetToHome(it1) }
                        }
                    }
                }
            }
        })
        viewModel.refreshActivityCoin()
        viewModel.activityBubbles.observe(this, Observer<List<ActivityBubbleEntity?>?> {
            // Shows the first activity bubble. Its image and name replace the first coin bubble,
            // which is hidden.
            if (it != null && it.isNotEmpty()) {
                loadCoinImage(it[0]?.img_url, requireView().findViewById(R.id.activity_coin))
                requireView().findViewById<TextView>(R.id.activity_coin_text).text = it[0]?.activity_name ?: ""

                requireView().findViewById<TextView>(R.id.coin0).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.activity_coin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.activity_coin_text).visibility = View.VISIBLE
            }
        })
        val activityCoinClick = View.OnClickListener {
            viewModel.onActivityBubbleClick()
        }
        requireView().findViewById<ImageView>(R.id.activity_coin).setOnClickListener(activityCoinClick)
        requireView().findViewById<TextView>(R.id.activity_coin_text).setOnClickListener(activityCoinClick)
        // The index comes from the view model after onActivityBubbleClick. It indexes the current
        // bubble list, so the view model must keep it inside that list's range.
        viewModel.currentActivityBubbleIndex.observe(this, Observer<Int> {
            val currentBubble = viewModel.activityBubbles.value
            loadCoinImage(currentBubble?.get(it)?.img_url, requireView().findViewById(R.id.activity_coin))
            requireView().findViewById<TextView>(R.id.activity_coin_text).text = currentBubble?.get(it)?.activity_name
                ?: ""

            requireView().findViewById<TextView>(R.id.coin0).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.activity_coin).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.activity_coin_text).visibility = View.VISIBLE
        })

        // observeSticky also delivers a value posted before this registration, so a qid change
        // that happened earlier still reloads the activities and bubbles.
        LiveEventBus.get("key_myapplication_qid_change_only_walkfragment", Boolean::class.java).observeSticky(this, Observer<Boolean> {
            LogUtils.tag("qidChanged").i("WalkFragment getNewActivities，getActivityBubbleLiveData")
            viewModel.refreshActivityList()
            viewModel.refreshActivityCoin()
        })

        LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).observeSticky(this, Observer<Boolean> {
            LogUtils.tag("qidChange").i("WalkFragment qid changed  KingDialog")
            KingDialogManager.getInstance().load(this)

        })
    }

    /**
     * Starts the "main" dialog pool that showDialog and showDoubleDialog add exchange dialogs to.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        KingDialogManager.getInstance().load(this)
        DialogPoolManager.create("main").start()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_walk, container, false)
    }

    /**
     * Hides the banner list for a null or empty list. Otherwise it builds a fresh vertical adapter
     * on each call, so a later push replaces the earlier items.
     */
    private fun initBannerActivities(activityList: List<ActivityEntity>?) {
        if (activityList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.activity_banner).visibility = View.GONE
            return
        }

        requireView().findViewById<RecyclerView>(R.id.activity_banner).visibility = View.VISIBLE
        val container = requireView().findViewById<RecyclerView>(R.id.activity_banner)
        val adapter = ActivityBannerAdapter()
        adapter.addData(activityList)
        container.adapter = adapter
        container.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Hides both pager and indicator when there are no activities. Only more than one item gets
     * the indicator, slower paging and auto-scroll.
     */
    private fun initWheelActivities(activityList: List<ActivityEntity>?) {
        if (activityList.isNullOrEmpty()) {
            requireView().findViewById<MyViewPager>(R.id.activity_viewpager).visibility = View.GONE
            requireView().findViewById<InfiniteIconPageIndicator>(R.id.activity_indicator).visibility = View.GONE
            return
        }
        requireView().findViewById<MyViewPager>(R.id.activity_viewpager).visibility = View.VISIBLE
        requireView().findViewById<InfiniteIconPageIndicator>(R.id.activity_indicator).visibility = View.VISIBLE

        val adapter = ActivityPagerAdapter()
        requireView().findViewById<MyViewPager>(R.id.activity_viewpager).adapter = adapter
        adapter.setData(activityList)
        if (activityList.size > 1) {
            requireView().findViewById<MyViewPager>(R.id.activity_viewpager).setScrollDurationFactor(2.0)
            requireView().findViewById<InfiniteIconPageIndicator>(R.id.activity_indicator).setViewPager(
                requireView().findViewById<MyViewPager>(R.id.activity_viewpager)
            )
            // Stopping before notifyDataSetChanged and restarting afterwards resets auto-scroll
            // for the new adapter instead of leaving an earlier loop running.
            requireView().findViewById<MyViewPager>(R.id.activity_viewpager).stopAutoScroll()
            requireView().findViewById<InfiniteIconPageIndicator>(R.id.activity_indicator).notifyDataSetChanged()
            requireView().findViewById<MyViewPager>(R.id.activity_viewpager).startAutoScroll()
            requireView().findViewById<InfiniteIconPageIndicator>(R.id.activity_indicator).visibility = View.VISIBLE
        } else {
            requireView().findViewById<InfiniteIconPageIndicator>(R.id.activity_indicator).visibility = View.GONE
        }


    }

    /**
     * Wires the four random coin bubbles: their data, claim results, exchange dialogs, shoe
     * rewards and click handlers. It ends by fetching the exchange limits and starting the
     * periodic list refresh.
     */
    private fun initFloatCoins() {
        GlobalScope.launch {
        }
        viewModel.coinBalance.observe(this, Observer<Int> {
            // A positive balance is shown in the reward dialog and the tip is reset to zero. The
            // limits are fetched again in every case, so updateWalkNumberTip recomputes the tip
            // from the server.
            if (it > 0) {
                showDialog(it)
                EventTracker.track(
                    "user_action", listOf(
                        "null", "dd_exchange_steps_popshow", "null", "null"
                    )
                )
                view?.findViewById<TextView>(R.id.txt_walk_number_tip)?.text = "还可兑换 0 金币"
            }
            viewModel.fetchCanExchangeCoin()
        })

        viewModel.canExchangeCoin.observe(this, Observer<CanExchangeCoin?> {
            updateWalkNumberTip()
        })
        // Items 0 to 3 fill coin0 to coin3 in order; extra items are ignored, and missing slots
        // keep their old state. is_random 1 shows "?" instead of the amount. A claimed bubble
        // becomes INVISIBLE, so it keeps its layout space.
        viewModel.coinList.observe(this, Observer<List<RandomCoin>?> {
            var isReportQipao = false
            if (it != null) {

                if (it.isNotEmpty()) {

                    view?.findViewById<TextView>(R.id.coin0)?.text =
                        if (it[0].is_random == 1) "?" else "${it[0].coin}"
                    view?.findViewById<TextView>(R.id.coin0)?.visibility =
                        if (it[0].is_get == 1) View.INVISIBLE else View.VISIBLE
                    if (it[0].is_get != 1) {
                        isReportQipao = true
                        bubbleReport("dd_qipaols_show", "ls_s")
                    }
                }
                if (it.size >= 2) {
                    view?.findViewById<TextView>(R.id.coin1)?.text =
                        if (it[1].is_random == 1) "?" else "${it[1].coin}"
                    view?.findViewById<TextView>(R.id.coin1)?.visibility =
                        if (it[1].is_get == 1) View.INVISIBLE else View.VISIBLE
                    if (it[1].is_get != 1) {
                        isReportQipao = true
                        bubbleReport("dd_qipaors_show", "rs_s")
                    }
                }
                if (it.size >= 3) {
                    view?.findViewById<TextView>(R.id.coin2)?.text =
                        if (it[2].is_random == 1) "?" else "${it[2].coin}"
                    view?.findViewById<TextView>(R.id.coin2)?.visibility =
                        if (it[2].is_get == 1) View.INVISIBLE else View.VISIBLE
                    if (it[2].is_get != 1) {
                        isReportQipao = true
                        bubbleReport("dd_qipaolx_show", "lx_s")
                    }
                }
                if (it.size >= 4) {
                    view?.findViewById<TextView>(R.id.coin3)?.text =
                        if (it[3].is_random == 1) "?" else "${it[3].coin}"
                    view?.findViewById<TextView>(R.id.coin3)?.visibility =
                        if (it[3].is_get == 1) View.INVISIBLE else View.VISIBLE
                    if (it[3].is_get != 1) {
                        isReportQipao = true
                        bubbleReport("dd_qipaorx_show", "rx_s")
                    }
                }
            }
            // The summary show event is sent once per update, and only if at least one bubble was
            // left unclaimed.
            if (isReportQipao) {
                bubbleReport("dd_qipao_show", null)
            }
        })

        viewModel.addCoinResult.observe(this, Observer<AddCoin> {
            // Position 2 never offers doubling, and neither does a result already doubled. These
            // two cases go straight to the plain reward dialog; the others get a dialog offering
            // to double the coins.
            if (it.isDouble == 1 || it.position == 2) {
                showDialog(it.coin)
                when (it.position) {
                    0 -> bubbleReport("dd_qipaols_doublepop_show", "ls_d_s")
                    1 -> bubbleReport("dd_qipaors_doublepop_show", "rs_d_s")
                    2 -> bubbleReport("dd_qipaolx_pop_show", "lx_p_s")
                    3 -> bubbleReport("dd_qipaorx_doublepop_show", "rx_d_s")
                }
            } else {
                RingUtils.startRing()
                showDoubleDialog(it.position, it.coin)
                when (it.position) {
                    0 -> bubbleReport("dd_qipaols_pop_show", "ls_p_s")
                    1 -> bubbleReport("dd_qipaors_pop_show", "rs_p_s")
                    3 -> bubbleReport("dd_qipaorx_pop_show", "rx_p_s")
                }
            }
        })

        ShoesReawrdLiveData.observe(this, Observer<ShoesRewardEntity> {
            it?.let {
                if (it.success) {
                    showShoesAddition(it)
                    //刷新个人金币
                    CoinInfoLiveData.refresh()
                }
                // Clearing the value after handling it keeps a later observer from replaying the
                // same reward.
                ShoesReawrdLiveData.postValue(null)
            }

        })

        // The view's tag holds its index into coinList, so the tags on coin0 to coin3 must be 0 to
        // 3. The bubble is hidden as soon as the claim is sent, before its result comes back.
        var click: View.OnClickListener = View.OnClickListener {
            val position = it.tag.toString().toInt()
            val coin = viewModel.coinList.value?.get(position)
            viewModel.addCoin(position, coin!!.coin)
            it.visibility = View.INVISIBLE
            when (position) {
                0 -> bubbleReport("dd_qipaols_click", "ls_c")
                1 -> bubbleReport("dd_qipaors_click", "rs_c")
                3 -> bubbleReport("dd_qipaorx_click", "rx_c")
            }
        }

        // The third bubble checks the NEWCOMER flag from handleTasks. While the flag is set, a tap
        // only shakes the bubble: five keyframes over 500 ms, played three times in all.
        var coin2Click = View.OnClickListener { v ->
            val position = v.tag.toString().toInt()
            val coin = viewModel.coinList.value?.get(position)
            if (getSp(Kue.kue).getBoolean("NEWCOMER", false)) {
                val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(v, "translationX", 0f, 5f, -5f, 5f, 0f).setDuration(500)
                objectAnimator.repeatCount = 2
                objectAnimator.start()
            } else {
                viewModel.addCoin(position, coin!!.coin)
                v.visibility = View.INVISIBLE
                bubbleReport("dd_qipaolx_click", "lx_c")
            }
        }


        requireView().findViewById<TextView>(R.id.txt_how_make_coin).setOnClickListener {
            router.push("/module_task/page", mapOf("url" to H5.RAIDERS_URL))
            EventTracker.track(
                "user_action", listOf(
                    "null", "dd_makemoney", "null", "null"
                )
            )
        }


        view?.findViewById<TextView>(R.id.coin0)?.setOnClickListener(click)
        view?.findViewById<TextView>(R.id.coin1)?.setOnClickListener(click)
        view?.findViewById<TextView>(R.id.coin2)?.setOnClickListener(coin2Click)
        view?.findViewById<TextView>(R.id.coin3)?.setOnClickListener(click)
        // The listener only returns true.
        val xyClick = XYScrollView.OnClickViewListenr {
            true
        }

        requireView().findViewById<XYScrollView>(R.id.sv_xy).setOnClickXYListenr(xyClick)


        // Seeds canExchangeCoin, so the tip and button can show before any coin event arrives.
        viewModel.fetchCanExchangeCoin()

        getCoinListTimeTask()
    }

    /**
     * Reuses the one exchangeDialog instance. It closes the dialog if it is showing, reconfigures
     * it for doubling, then queues it in the "main" pool with priority 1. Confirming asks addCoin
     * again for the same position and coin with an extra argument of 1. The cancel handler sets
     * the dialog's status to 0 and sends a position-specific report.
     */
    private fun showDoubleDialog(position: Int, coin: Int) {
        activity?.supportFragmentManager?.run {

            if (exchangeDialog.isAdded) {
                exchangeDialog.dismissAllowingStateLoss()
            }
            exchangeDialog.setOnDismissListener(dismissListener)
            exchangeDialog.setCoin(coin)
            exchangeDialog.isCancelable = false
            exchangeDialog.setTitleText("看视频金币翻倍")
            exchangeDialog.setOnCancelClick {
                exchangeDialog.setStatus(0)
                when (position) {
                    0 -> bubbleReport("dd_qipaols_pop_double_click", "ls_p_c")
                    1 -> bubbleReport("dd_qipaors_pop_double_click", "rs_p_c")
                    3 -> bubbleReport("dd_qipaorx_pop_double_click", "rx_p_c")
                }
            }
            exchangeDialog.setOnConfirmClick {
                if (exchangeDialog.isAdded) {
                    exchangeDialog.dismissAllowingStateLoss()
                }
                viewModel.addCoin(position, coin, 1)
            }

            fragmentManager?.let {
                val pool = DialogPoolManager.create("main")
                pool.put(DialogPool.PriorityDialog(exchangeDialog, "exchange", it, 1))
            }
        }
    }

    /**
     * Queues the shared exchangeDialog with priority 3. type selects its style; float red packet
     * rewards pass 4 and the others use the default 0.
     */
    private fun showDialog(coin: Int, type: Int = 0) {
        activity?.supportFragmentManager?.run {

            if (exchangeDialog.isAdded) {
                exchangeDialog.dismissAllowingStateLoss()
            }
            exchangeDialog.setOnDismissListener(dismissListener)
            exchangeDialog.setType(type)
            exchangeDialog.setCoin(coin)
            exchangeDialog.isCancelable = false

            fragmentManager?.let {
                val pool = DialogPoolManager.create("main")
                pool.put(DialogPool.PriorityDialog(exchangeDialog, "exchange", it, 3))
            }
        }
    }

    /**
     * Runs at once and then every 660000 ms (11 minutes) on the shared timer. The list is
     * refreshed only when any bubble is not visible, so a full set of unclaimed bubbles is left as
     * it is.
     */
    private fun getCoinListTimeTask() {
        val task = object : TimerTask() {
            override fun run() {
                // The task runs on the timer thread and may outlive the fragment, so it stops once
                // the fragment is detached or leaving.
                if (isDetached || activity == null || isRemoving) return
                //当有任何一个view没有显示时，刷新列表
                if (this@WalkFragment.view?.findViewById<TextView>(R.id.coin0)?.visibility != View.VISIBLE
                    || this@WalkFragment.view?.findViewById<TextView>(R.id.coin1)?.visibility != View.VISIBLE
                    || this@WalkFragment.view?.findViewById<TextView>(R.id.coin2)?.visibility != View.VISIBLE
                    || this@WalkFragment.view?.findViewById<TextView>(R.id.coin3)?.visibility != View.VISIBLE
                ) {
                    viewModel.refreshCoinList()
                }
            }
        }
        try {
            // onFragmentFirstVisible normally creates the timer first; this guards against a call
            // before that.
            if (!this::timer.isInitialized) {
                timer = Timer(true)
            }
            timer.schedule(task, 0, 660000)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun getFloatRedPackage() {
        viewModel.loadFloatRedPackage()
    }

    /**
     * Loads one image and sets it as the background of every given view. A null or empty URL, or
     * no views, leaves the backgrounds unchanged. On failure each view gets the error drawable set
     * on the request.
     */
    private fun loadCoinImage(imgUrl: String?, vararg views: View) {
        if (!imgUrl.isNullOrEmpty() && views.isNotEmpty()) {
                val simpleTarget = object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        for (view in views) {
                                view.background = resource
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        for (view in views) {
                                view.background = errorDrawable
                        }
                    }
                }
                Glide.with(this).load(imgUrl).apply(RequestOptions().error(R.drawable.walk_floatcoin).fallback(R.drawable.walk_floatcoin)).into(simpleTarget)
        }
    }

    /**
     * Called from outside this class. It only re-checks tasks when a user id is set, and passes
     * false so the result cannot show the newcomer dialog.
     */
    fun pushRGCS() {
        GlobalScope.launch {
            if (Constants.UID.isNotEmpty()) checkReceivedGold(false)
        }
    }

    /**
     * Used only to log the time between step refreshes.
     */
    var mLastStepRefreshTime: Long = System.currentTimeMillis()
    internal var newComerEntrance: Boolean = true
    /**
     * Stores the entrance flag before loadTasks, because handleTasks reads it when the taskList
     * result arrives.
     */
    private fun checkReceivedGold(entrance: Boolean) {
        newComerEntrance = entrance
        viewModel.loadTasks()
    }

    /**
     * Computes the coins still exchangeable: one coin per ten steps, minus those already received,
     * limited to zero and to the remaining part of the limit. Example: 2345 steps, 100 received
     * and a limit of 200 give 234 − 100 = 134, capped to 200 − 100 = 100. Without limit data it
     * does nothing.
     */
    private fun updateWalkNumberTip() {
        val value = viewModel.canExchangeCoin.value
        if (value != null) {
            var num = floor(mStepSum / 10.0).toInt() - value.received
            num = if (num > 0) num else 0
            view?.findViewById<TextView>(R.id.txt_walk_number_tip)?.apply {
                num = if (num > value.limit) value.limit else num
                num = if (num >= value.limit - value.received) value.limit - value.received else num
                // Once received reaches the limit, the tip and button show zero, whatever the step
                // count.
                num = if (value.received >= value.limit) 0 else num
                text = String.format(getString(R.string.text_step_coin), num)
            }
            // The button still switches labels when the tip view is missing, because num is passed
            // on after the apply block.
            updateWalkCoinButton(num)
        }
    }

    @Volatile
    var lastStepCount: Long = -1

    /**
     * Only current reaches the dial, after truncation to Int.
     */
    private fun setData(max: Int = 10000, current: Float) {
        view?.findViewById<DialCircleView>(R.id.circle_percent_progress)?.setValue(current.toInt())
    }

    /**
     * Requests the calendar only when no copy is cached. When data arrives it is stored as JSON
     * and the method is called again; that call finds the cache filled and stops.
     */
    private fun initYellowCalendar() {
        //获取当天日期
        val cd = Calendar.getInstance()
        cd.time = Date()
        val calendarData = getSp(Kue.kue).getString("__calendar__", "") ?: ""
        if (calendarData.isEmpty()) {
            viewModel.refreshCalendar()
            viewModel.calendar.observe(this, Observer<CalendarEntity?> {
                if (it != null) {
                    getSp(Kue.kue).edit {
                        putString("__calendar__", Constants.gson.toJson(it))
                    }
                    initYellowCalendar()
                }
            })
        }
    }

    /**
     * Collects every looping AnimatorSet from floatAnim and floatRedPackageAnim, so that one place
     * can pause, resume or cancel them all.
     */
    internal val btnAnimatorList: MutableList<Animator> by lazy {
        mutableListOf<Animator>()
    }

    /**
     * Makes a view bob vertically between +15 and −15 px for 2.5 s each way, forever. A null view
     * is skipped.
     */
    internal fun floatAnim(view: View?, delay: Int = 500) {
        if (view == null) return
        val animatorList = ArrayList<Animator>()
        val legF = ObjectAnimator.ofFloat(view, "translationY", 0f, 15f, -15f).apply {
            duration = 2500L
            repeatCount = -1
            repeatMode = ValueAnimator.REVERSE
            startDelay = delay.toLong()
            start()
        }
        animatorList.add(legF)
        val animatorSet = AnimatorSet().apply {
            playTogether(animatorList)
            startDelay = delay.toLong()
            start()
        }

        this.btnAnimatorList.add(animatorSet)
    }

    /**
     * Each floating packet drifts on its own ellipse and starts at its own time, according to its
     * tag index. Example: tag 2 gives an x swing of ±116 px, a y swing of ±126 px and a start
     * delay of 500 + 1200 = 1700 ms. The different durations for x and y keep the path from
     * repeating in step.
     */
    private fun floatRedPackageAnim(view: View, delay: Int = 500) {
        val position = view.tag.toString().toInt()
        val x = position * 5 + 106f
        val y = position * 10 + 106f
        val animatorList = ArrayList<Animator>()
        val legFX = ObjectAnimator.ofFloat(view, "translationX", -x, x, -x).apply {
            duration = 5000L
            repeatCount = -1
            repeatMode = ValueAnimator.REVERSE
        }
        animatorList.add(legFX)
        val legFY = ObjectAnimator.ofFloat(view, "translationY", -y, y, -y).apply {
            duration = 4500L
            repeatCount = -1
            repeatMode = ValueAnimator.REVERSE
        }
        animatorList.add(legFY)
        val animatorSet = AnimatorSet().apply {
            playTogether(animatorList)
            startDelay = delay.toLong() + position * 600
            start()
        }
        this.btnAnimatorList.add(animatorSet)
    }

    /**
     * The label written here is the value the exchange button's click handler compares against, so
     * this sets what a tap does. A positive num selects exchange; zero selects the body-data page.
     */
    private fun updateWalkCoinButton(num: Int) {
        if (view?.findViewById<TextView>(R.id.btn_walk_coin) != null) {
            if (num > 0) {
                requireView().findViewById<TextView>(R.id.btn_walk_coin).text = "步数换金币"
            } else {
                requireView().findViewById<TextView>(R.id.btn_walk_coin).text = "查看身体数据"
            }
        }
    }

    internal val mNewcomerDialog = NewcomerDialog.getInstance()

    /**
     * Reuses the one dialog instance: closes it if showing, sets the reward's amount, level and
     * image, then shows it. Any exception thrown here is swallowed.
     */
    private fun showShoesAddition(shoesReward: ShoesRewardEntity) {
        try {
            if (shoesAdditionDialog.isAdded) {
                shoesAdditionDialog.dismissAllowingStateLoss()
            }
                shoesAdditionDialog.amount = shoesReward.amount
                shoesAdditionDialog.level = shoesReward.level
                shoesAdditionDialog.imgUrl = shoesReward.img
                fragmentManager?.let { shoesAdditionDialog.show(it, "shoesAddition") }
        } catch (e: Throwable) {
        }
    }

    /**
     * Shows activities in a three-column grid, or hides the grid when the list is null or empty.
     * The click handler uses the list captured here, so positions beyond it are ignored.
     */
    private fun initActivities(activityList: List<ActivityEntity>?) {
        if (activityList.isNullOrEmpty()) {
            view?.findViewById<RecyclerView>(R.id.rv_activity)?.isGone = true
            return
        }
        view?.findViewById<RecyclerView>(R.id.rv_activity)?.isVisible = true

        if (view?.findViewById<RecyclerView>(R.id.rv_activity) != null) {
            val adapter = ActivityHotAdapter()
            requireView().findViewById<RecyclerView>(R.id.rv_activity).layoutManager = GridLayoutManager(activity, 3)
            requireView().findViewById<RecyclerView>(R.id.rv_activity).adapter = adapter
            adapter.addData(activityList)
            adapter.setOnItemClickListener { adapter, view, position ->
                if (position >= activityList.size) return@setOnItemClickListener
                val item = activityList.get(position)
                // A non-empty link goes to the download entrance and is reported with the campaign
                // id; an empty link only shows a toast.
                if (item.link.isNotEmpty()) {
                    DownloadEntrance().handleDownloadUrl(
                        this.requireView().findViewById<RecyclerView>(R.id.rv_activity).context,
                        5,
                        item.link,
                        "",
                        "",
                        0
                    )
                    EventTracker.track(
                        "user_action", listOf(
                            "ddhd", "ddhd_click_" + item.campaign_id, "null", "null"
                        )
                    )
                    DataReporter.reportEvent("dd_c_" + item.campaign_id)
                } else {

                    ToastUtils.toast("精心准备中，敬请期待~")
                }
            }
        }

    }

    override fun getPageName(): String {
        return "dd_page"
    }

    /**
     * Starts the drift animations for all four packets before loading their data, so they move
     * even while hidden. The click handler reads each view's tag as the index passed to
     * addFloatCoin.
     */
    private fun initFloatRedPackage() {
        floatRedPackageAnim(requireView().findViewById<TextView>(R.id.float_coin0))
        floatRedPackageAnim(requireView().findViewById<TextView>(R.id.float_coin1))
        floatRedPackageAnim(requireView().findViewById<TextView>(R.id.float_coin2))
        floatRedPackageAnim(requireView().findViewById<TextView>(R.id.float_coin3))

        getFloatRedPackage()

        viewModel.floatRedPackage.observe(this, Observer<FloatRedPackageList?> {
            // Nothing changes when the status is 0. Otherwise the first item's image is used as
            // the background of all four packets. Each item present sets its packet's amount, and
            // is_get 0 means visible and unclaimed.
            if (it != null && it.status != 0) {
                if (it != null && it.list != null) {
                    val list = it.list
                    if (list != null && list.isNotEmpty()) {
                        loadCoinImage(
                            list[0].img, requireView().findViewById<TextView>(R.id.float_coin0), requireView().findViewById<TextView>(R.id.float_coin1), requireView().findViewById<TextView>(R.id.float_coin2), requireView().findViewById<TextView>(R.id.float_coin3)
                        )
                        requireView().findViewById<TextView>(R.id.float_coin0).text = "${list[0].coin}"
                        requireView().findViewById<TextView>(R.id.float_coin0).visibility = if (list[0].is_get == 0) View.VISIBLE else View.GONE

                        EventTracker.track(
                            "user_action", listOf(
                                "ddhd", "ddhd_show_floating_redpacket", "null", "null"
                            )
                        )
                        DataReporter.floatEvent("f_s")


                    }
                    if (list != null && list.size >= 2) {
                        requireView().findViewById<TextView>(R.id.float_coin1).text = "${list[1].coin}"
                        requireView().findViewById<TextView>(R.id.float_coin1).visibility = if (list[1].is_get == 0) View.VISIBLE else View.GONE

                        EventTracker.track(
                            "user_action", listOf(
                                "ddhd", "ddhd_show_floating_redpacket", "null", "null"
                            )
                        )
                        DataReporter.floatEvent("f_s")
                    }
                    if (list != null && list.size >= 3) {
                        requireView().findViewById<TextView>(R.id.float_coin2).text = "${list[2].coin}"
                        requireView().findViewById<TextView>(R.id.float_coin2).visibility = if (list[2].is_get == 0) View.VISIBLE else View.GONE

                        EventTracker.track(
                            "user_action", listOf(
                                "ddhd", "ddhd_show_floating_redpacket", "null", "null"
                            )
                        )
                        DataReporter.floatEvent("f_s")
                    }
                    if (list != null && list.size >= 4) {
                        requireView().findViewById<TextView>(R.id.float_coin3).text = "${list[3].coin}"
                        requireView().findViewById<TextView>(R.id.float_coin3).visibility = if (list[3].is_get == 0) View.VISIBLE else View.GONE

                        EventTracker.track(
                            "user_action", listOf(
                                "ddhd", "ddhd_show_floating_redpacket", "null", "null"
                            )
                        )
                        DataReporter.floatEvent("f_s")
                    }
                }
            }
        })

        val floatRedPackageClick = View.OnClickListener { v ->
            viewModel.addFloatCoin(v.tag.toString().toInt())
            // Hides the packet at once, without waiting for the result; a later list update can
            // show it again.
            v.visibility = View.GONE
        }
        viewModel.addFloatCoinResult.observe(this@WalkFragment, Observer<AddCoin?> {
            if (it != null) {
                showDialog(it.coin, 4)
            }
        })

        view?.findViewById<TextView>(R.id.float_coin0)?.setOnClickListener(floatRedPackageClick)
        view?.findViewById<TextView>(R.id.float_coin1)?.setOnClickListener(floatRedPackageClick)
        view?.findViewById<TextView>(R.id.float_coin2)?.setOnClickListener(floatRedPackageClick)
        view?.findViewById<TextView>(R.id.float_coin3)?.setOnClickListener(floatRedPackageClick)
    }

    /**
     * Always sends the tracking event. The second report is sent only when a sub-event code is
     * given.
     */
    internal fun bubbleReport(act: String, subEn: String? = null) {
        EventTracker.track(
            "user_action", listOf(
                "qipao", act, "null", "null"
            )
        )
        if (subEn != null) {
            DataReporter.bubbleEvent(subEn)
        }
    }

    private var dismissListener = object : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
        }
    }

    /**
     * Returns true only when the app-level permission check passes, notifications are enabled
     * (checked from Android N) and, from Android O, the "stepChannel" channel is not muted. A
     * missing channel counts as allowed, and a detached fragment returns false.
     */
    fun checkNotificationShow(): Boolean {
        var allowPermission = false
        activity?.let {
            allowPermission = PermissionUtils.isNotificationEnabled(it)

            val nm = it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (allowPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    allowPermission = nm.areNotificationsEnabled()
                }
                if (allowPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = nm.getNotificationChannel("stepChannelId")
                        if (channel != null) {
                            val importance = channel.importance
                            if (importance == NotificationManager.IMPORTANCE_NONE) {
                                allowPermission = false
                            }
                        }
                    }

                }
            }
        }
        return allowPermission
    }

    private var shoesAdditionDialog: ShoesAdditionDialog = ShoesAdditionDialog.getInstance()

    companion object {
        private const val TAG = "WalkFragment"
    }

    private var exchangeDialog: ExchangeDialog = ExchangeDialog.getInstance()


    /**
     * The king dialog reloads only while the fragment is between onResume and onStop and the app
     * is in the foreground. The "have steps" event is tied to the exchange label on the button.
     */
    override fun onVisible() {
        super.onVisible()
        if (!MyApplication.isInBackground() && hotStartKingConfigFlag) {
            LogUtils.tag("WalkFragment").d("===============enter load king  api ====")
            KingDialogManager.getInstance().load(this)
        }
        EventTracker.track(
            "user_action", listOf(
                "null", "dd_show", "null", "null"
            )
        )
        DataReporter.reportEvent("dd_s")
        if (requireView().findViewById<TextView>(R.id.btn_walk_coin).text == "步数换金币") {
            EventTracker.track(
                "user_action", listOf(
                    "null", "dd_exchange_havesteps_show", "null", "null"
                )
            )
        }
        switchAllAnimationState(true)
    }

    /**
     * Clearing isFirstRunning lets later show and hide calls toggle animations. Both newcomer
     * dialogs are closed when the tab is hidden, and any error doing so is ignored.
     */
    override fun onHidden() {
        super.onHidden()
        isFirstRunning = false
        try {
            if (mNewcomerDialog.getExchangeDialog().isAdded) {
                mNewcomerDialog.getExchangeDialog().dismissAllowingStateLoss()
            }
            if (mNewcomerDialog.isAdded) {
                mNewcomerDialog.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {

        }
        switchAllAnimationState(false)
    }

    /**
     * true until the first pause or hide, so the first resume and show calls leave the animations
     * as they started.
     */
    private var isFirstRunning = true
    /**
     * Pauses or resumes the floating animators, the GIFs in the activity grid and pager, and the
     * pager's auto-scroll together.
     */
    private fun switchAllAnimationState(play: Boolean) {
        if (!isFirstRunning) {
            switchOrCancelFloatViewAnimation(play, false)
            switchGlideGifAnimation(play, requireView().findViewById(R.id.rv_activity))
            if (play) {
                requireView().findViewById<MyViewPager>(R.id.activity_viewpager).startAutoScroll()
            } else {
                requireView().findViewById<MyViewPager>(R.id.activity_viewpager).stopAutoScroll()
            }
            switchGlideGifAnimation(play, requireView().findViewById(R.id.activity_viewpager))
        }
    }

    /**
     * Pausing and resuming keep the animators; cancelling also empties the list, so a later call
     * finds nothing left to restart.
     */
    private fun switchOrCancelFloatViewAnimation(play: Boolean, isCancel: Boolean) {
        if (this.btnAnimatorList.size > 0) {
            for (btnFloatCoinAnimatorSet in this.btnAnimatorList) {
                if (isCancel) {
                    btnFloatCoinAnimatorSet.cancel()
                } else {
                    if (play) {
                        btnFloatCoinAnimatorSet.resume()
                    } else {
                        btnFloatCoinAnimatorSet.pause()
                    }
                }
            }
            if (isCancel) {
                this.btnAnimatorList.clear()
            }
        }
    }

    /**
     * Walks the view tree recursively. Only ImageViews whose drawable is a Glide GifDrawable are
     * started or stopped, and only if their current state differs.
     */
    private fun switchGlideGifAnimation(play: Boolean, viewGroup: ViewGroup?) {
        if (viewGroup != null && viewGroup.childCount > 0) {
            val childCount = viewGroup.childCount
            for (i in 0..childCount - 1) {
                val childAt = viewGroup.get(i)
                if (childAt is ViewGroup) {
                    switchGlideGifAnimation(play, childAt)
                } else if (childAt is ImageView) {
                    val drawable = childAt.drawable
                    if (drawable != null && drawable is GifDrawable) {
                        if (play && !drawable.isRunning) {
                            drawable.start()
                        } else if (!play && drawable.isRunning) {
                            drawable.stop()
                        }
                    }
                }
            }
        }
    }

    /**
     * true from onResume to onStop; it decides whether onVisible reloads the king dialog.
     */
    private var hotStartKingConfigFlag = false

    override fun onResume() {
        super.onResume()
        hotStartKingConfigFlag = true
        MobclickAgent.onPageStart(javaClass.simpleName)
        switchAllAnimationState(true)
    }

    override fun onStop() {
        super.onStop()
        hotStartKingConfigFlag = false
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        this.isFirstRunning = false
        switchAllAnimationState(false)
    }

    /**
     * Removes the view model observers and cancels the floating animators. It drops pending step
     * posts and unregisters the skin hook, so none of them act on a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // A tab never shown set nothing up.
        if (!this::viewModel.isInitialized) return
        viewModel.taskList.removeObservers(this)
        viewModel.activityList.removeObservers(this)
        viewModel.coinBalance.removeObservers(this)
        viewModel.canExchangeCoin.removeObservers(this)
        viewModel.coinList.removeObservers(this)
        viewModel.addCoinResult.removeObservers(this)
        viewModel.floatRedPackage.removeObservers(this)
        viewModel.addFloatCoinResult.removeObservers(this)
        switchOrCancelFloatViewAnimation(false, true)
        view?.findViewById<TextView>(R.id.txt_walk_number)?.removeCallbacks(refreshStepRunnable)
        if (this::svSkinnable.isInitialized) {
            ZMSkinManager.getInstance().removeSkinnable(svSkinnable)
        }
    }

    /**
     * timer is lateinit and never set for a tab that was never shown; the access exception this
     * throws is caught and logged. The service is unbound only if initStep created a connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.cancel()
        } catch (e: Exception) {
            Timber.e(e)
        }
        if (this::connection.isInitialized) BaseActivity.context?.unbindService(connection)
    }
}
