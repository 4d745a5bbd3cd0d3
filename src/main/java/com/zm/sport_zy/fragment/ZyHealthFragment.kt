/*
 * Shows a week of daily food records: a Monday-to-Sunday strip, a grid of preset foods, the chosen
 * day's record list and a calorie arc against a fixed target. Each day's records are a
 * Gson-encoded list in shared preferences, stored under recordKeyPrefix plus that day's yyyy-MM-dd
 * text. onViewCreated first clears every record key if the stored date is outdated, then works out
 * today's week index and builds the views. Selecting a day goes through refreshWeek, which
 * restyles the strip and calls refreshRecords. Adding a meal opens ZyAddMealRecordDialog, whose
 * confirm callback appends to the selected day and reloads the list and arc.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.DialogPoolManager
import com.zm.module.walk.component.UserAgreementDialog
import com.zm.sport_zy.R
import com.zm.sport_zy.adapter.ZyHealthAdapter
import com.zm.sport_zy.adapter.ZyRecordAdapter
import com.zm.sport_zy.bean.HealthEntity
import com.zm.sport_zy.util.CalendarUtil
import com.zm.sport_zy.util.DateUtil
import component.HalfArcView
import configs.getSp
import java.util.Calendar
import java.util.Date

class ZyHealthFragment : BaseFragment() {
    /**
     * Both indexes run from 1 (Monday) to 7 (Sunday), and they match the tags and the
     * ll_week1..ll_week7 layouts.
     */
    private var selectedIndex: Int = 0      //选中日期
    private var todayOffset: Int = 0        //今天日期的偏移位置
    private var recordAdapter: ZyRecordAdapter? = null
    private val recordKeyPrefix = "KEY_RECORD"
    private val dateKey = "KEY_DATE"
    /**
     * Indexes 0, 1 and 2 are the three color arguments that tintDayChildren takes. A selected day
     * uses index 2 for all three of its text rows.
     */
    val dayColors = listOf(R.color.color_333333, R.color.gray, R.color.color_FF6A00) // 默认、次要、选中
    /**
     * Fixed daily goal. It is shown as the kcal label and used as the arc's maximum.
     */
    private var targetKcal = 1530f
    private var userAgreementDialog = UserAgreementDialog.newInstance()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hw_zy_health_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogPoolManager.create("main").start()
        val savedDate = getSp(Kue.kue).getLong(dateKey, 0)
        // getLong returns 0 when no date was ever stored. When CalendarUtil treats the saved date
        // as outdated (before this week), every day's records are removed and today is saved.
        if (CalendarUtil.isOutdated(Date(savedDate))) {
            val editor = getSp(Kue.kue).edit()
            // Every record key is removed through one editor, so the clear and the new date are
            // written together by a single apply.
            getSp(Kue.kue).all.keys.filter { it.startsWith(recordKeyPrefix) }.forEach { editor.remove(it) } // 清除记录
            editor.putLong(dateKey, System.currentTimeMillis())
            editor.apply()
        }
        val today = Calendar.getInstance()
        // Calendar counts Sunday as 1, so subtracting 1 gives Monday=1 … Saturday=6 and Sunday=0,
        // which is then moved to 7. For example, Wednesday gives 4-1 = 3.
        var dow = today.get(Calendar.DAY_OF_WEEK) - 1
        if (dow == 0) dow = 7
        todayOffset = dow
        selectedIndex = dow
        // selectedIndex has to be set before initView, which loads that day's records. initView
        // has to run before refreshWeek, because refreshRecords needs recordAdapter to exist.
        initView()
        refreshWeek(selectedIndex)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }

    private fun initView() {
        // Besides giving the first list, loadRecordsForDay also sets whether btn_jump_food is
        // visible.
        recordAdapter = ZyRecordAdapter(loadRecordsForDay(selectedIndex))
        requireView().findViewById<RecyclerView>(R.id.food_record_list)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.food_record_list).adapter = recordAdapter
        requireView().findViewById<RecyclerView>(R.id.food_record_list).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.food_record_list).isFocusable = false

        // 饮食预设
        val presets: List<HealthEntity> = getFoodPresets()
        val foodAdapter = ZyHealthAdapter(presets)
        // A preset opens the dialog already filled with its name and its power as text.
        foodAdapter.setOnItemClickListener { item -> showAddMealDialog(item.titile, item.power.toString()) }
        requireView().findViewById<RecyclerView>(R.id.food_grid).layoutManager =
            GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.food_grid).adapter = foodAdapter
        requireView().findViewById<RecyclerView>(R.id.food_grid).adapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.food_grid).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.food_grid).isFocusable = false

        requireView().findViewById<TextView>(R.id.btn_add_food)
            .setOnClickListener { showAddMealDialog() }

        // 周事件
        val dayClick: View.OnClickListener = View.OnClickListener { v ->
            val idx = Integer.parseInt(v.tag.toString())
            refreshWeek(idx)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_week1).setOnClickListener(dayClick)
        requireView().findViewById<LinearLayout>(R.id.ll_week2).setOnClickListener(dayClick)
        requireView().findViewById<LinearLayout>(R.id.ll_week3).setOnClickListener(dayClick)
        requireView().findViewById<LinearLayout>(R.id.ll_week4).setOnClickListener(dayClick)
        requireView().findViewById<LinearLayout>(R.id.ll_week5).setOnClickListener(dayClick)
        requireView().findViewById<LinearLayout>(R.id.ll_week6).setOnClickListener(dayClick)
        requireView().findViewById<LinearLayout>(R.id.ll_week7).setOnClickListener(dayClick)

        // 新增饮食记录按钮
        requireView().findViewById<TextView>(R.id.tv_add_record).setOnClickListener { showAddMealDialog() }
        requireView().findViewById<TextView>(R.id.btn_jump_food).setOnClickListener(NoOpClickListener)
    }

    //加载数据
    private fun loadRecordsForDay(index: Int): List<HealthEntity> {
        val dayKey = getDayKey(index)
        // A day with no key reads as "[]" and so decodes to an empty list. The elvis operator
        // covers the nullable return type.
        val json = getSp(Kue.kue).getString(recordKeyPrefix + dayKey, "[]") ?: "[]"
        val type = object : TypeToken<List<HealthEntity>>() {}.type
        val list = Gson().fromJson<List<HealthEntity>>(json, type)
        val jumpButton = requireView().findViewById<TextView>(R.id.btn_jump_food)
        // This is a side effect on every load, including the load that saveEntityForDay makes
        // before it writes.
        jumpButton.setVisibility(if (list.isNotEmpty()) View.VISIBLE else View.GONE)

        return list
    }

    //保存数据
    private fun saveEntityForDay(index: Int, entity: HealthEntity) {
        // The whole day list is read, appended to and written back in full, so entries keep the
        // order they were added in.
        val list = loadRecordsForDay(index).toMutableList()
        list.add(entity)
        val json = Gson().toJson(list)
        val dayKey = getDayKey(index)
        val editor = getSp(Kue.kue).edit()
        editor.putString(recordKeyPrefix + dayKey, json)
        // apply updates the in-memory preferences at once, so the refreshRecords that runs right
        // after this already reads the new entry.
        editor.apply()
    }

    //获取当前index对应的时间 yyyy-MM-dd
    private fun getDayKey(index: Int): String {
        // The result is the difference between the index and today's position. With today on
        // Wednesday (3), index 5 (Friday) gives 2 and index 1 gives -2.
        val offset = index - todayOffset
        return CalendarUtil.getFormatDate(offset, "yyyy-MM-dd")
    }

    //刷新星期和日期样式
    private fun refreshWeek(idx: Int) {
        // Each day is first reset to the default color on its first two rows and the secondary
        // color on its third, before the selected day is highlighted.
        tintDayChildren(requireView().findViewById(R.id.ll_week1), dayColors[0], dayColors[0], dayColors[1])
        tintDayChildren(requireView().findViewById(R.id.ll_week2), dayColors[0], dayColors[0], dayColors[1])
        tintDayChildren(requireView().findViewById(R.id.ll_week3), dayColors[0], dayColors[0], dayColors[1])
        tintDayChildren(requireView().findViewById(R.id.ll_week4), dayColors[0], dayColors[0], dayColors[1])
        tintDayChildren(requireView().findViewById(R.id.ll_week5), dayColors[0], dayColors[0], dayColors[1])
        tintDayChildren(requireView().findViewById(R.id.ll_week6), dayColors[0], dayColors[0], dayColors[1])
        tintDayChildren(requireView().findViewById(R.id.ll_week7), dayColors[0], dayColors[0], dayColors[1])

        // An idx outside 1..7 highlights the first layout, but selectedIndex still takes the raw
        // value.
        val selectedLayout = when (idx) {
            1 -> requireView().findViewById<LinearLayout>(R.id.ll_week1)
            2 -> requireView().findViewById<LinearLayout>(R.id.ll_week2)
            3 -> requireView().findViewById<LinearLayout>(R.id.ll_week3)
            4 -> requireView().findViewById<LinearLayout>(R.id.ll_week4)
            5 -> requireView().findViewById<LinearLayout>(R.id.ll_week5)
            6 -> requireView().findViewById<LinearLayout>(R.id.ll_week6)
            7 -> requireView().findViewById<LinearLayout>(R.id.ll_week7)
            else -> requireView().findViewById<LinearLayout>(R.id.ll_week1)
        }
        tintDayChildren(selectedLayout, dayColors[2], dayColors[2], dayColors[2])
        // This must be set before refreshRecords and the dialog callbacks, because
        // saveHealthEntity writes to selectedIndex.
        selectedIndex = idx

        val dayPattern = "dd"
        // Label i shows the day at offset i - todayOffset. With today on Wednesday (3), tv_day1
        // uses -2 and tv_day7 uses 4.
        requireView().findViewById<TextView>(R.id.tv_day1).setText(CalendarUtil.getFormatDate(1 - todayOffset, dayPattern))
        requireView().findViewById<TextView>(R.id.tv_day2).setText(CalendarUtil.getFormatDate(2 - todayOffset, dayPattern))
        requireView().findViewById<TextView>(R.id.tv_day3).setText(CalendarUtil.getFormatDate(3 - todayOffset, dayPattern))
        requireView().findViewById<TextView>(R.id.tv_day4).setText(CalendarUtil.getFormatDate(4 - todayOffset, dayPattern))
        requireView().findViewById<TextView>(R.id.tv_day5).setText(CalendarUtil.getFormatDate(5 - todayOffset, dayPattern))
        requireView().findViewById<TextView>(R.id.tv_day6).setText(CalendarUtil.getFormatDate(6 - todayOffset, dayPattern))
        requireView().findViewById<TextView>(R.id.tv_day7).setText(CalendarUtil.getFormatDate(7 - todayOffset, dayPattern))

        // Uses the same offsets as the day numbers, so each lunar label sits under its own date.
        requireView().findViewById<TextView>(R.id.lunarDay1).setText(getLunarDayText(1 - todayOffset))
        requireView().findViewById<TextView>(R.id.lunarDay2).setText(getLunarDayText(2 - todayOffset))
        requireView().findViewById<TextView>(R.id.lunarDay3).setText(getLunarDayText(3 - todayOffset))
        requireView().findViewById<TextView>(R.id.lunarDay4).setText(getLunarDayText(4 - todayOffset))
        requireView().findViewById<TextView>(R.id.lunarDay5).setText(getLunarDayText(5 - todayOffset))
        requireView().findViewById<TextView>(R.id.lunarDay6).setText(getLunarDayText(6 - todayOffset))
        requireView().findViewById<TextView>(R.id.lunarDay7).setText(getLunarDayText(7 - todayOffset))

        refreshRecords(selectedIndex)
    }

    //饮食预设数据
    private fun getFoodPresets(): List<HealthEntity> {
        // The float argument becomes the entity's power. The grid click handler passes it to the
        // dialog as the kcal value.
        val presets: MutableList<HealthEntity> = ArrayList()
        presets.add(
            HealthEntity(
                "一杯豆浆",
                R.drawable.food_img_0,
                62f
            )
        )
        presets.add(
            HealthEntity(
                "一个鸡蛋",
                R.drawable.food_img_1,
                144f
            )
        )
        presets.add(
            HealthEntity(
                "一个包子",
                R.drawable.food_img_2,
                126f
            )
        )
        presets.add(
            HealthEntity(
                "一个饭团",
                R.drawable.food_img_3,
                159f
            )
        )
        presets.add(
            HealthEntity(
                "盖浇饭",
                R.drawable.food_img_4,
                180f
            )
        )
        presets.add(
            HealthEntity(
                "一个苹果",
                R.drawable.food_img_5,
                48f
            )
        )
        presets.add(
            HealthEntity(
                "一杯牛奶",
                R.drawable.food_img_6,
                54f
            )
        )
        presets.add(
            HealthEntity(
                "牛肉面",
                R.drawable.food_img_7,
                127f
            )
        )
        return presets
    }

    private fun getLunarDayText(indexGap: Int): String {
        val cal = CalendarUtil.getCalendarByOffset(indexGap)
        val lunarDay = CalendarUtil.getLunarDay(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
        // The result is chosen in this order: getLunarDay when it is non-empty, then element 1 of
        // getLunarInfos when that is non-empty, and otherwise element 0.
        if (lunarDay.isEmpty()) {
            val lunarDate: Array<String> = CalendarUtil.getLunarInfos(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
            val fes = lunarDate[1]
            return if (fes.isEmpty()) lunarDate[0] else fes
        }
        return lunarDay
    }

    private fun tintDayChildren(dayLayout: ViewGroup, d1: Int, d2: Int, d3: Int) {
        for (i in 0..2) {
            // The first three children of each day layout must be TextViews, or this cast throws.
            val tv = dayLayout.getChildAt(i) as TextView
            when (i) {
                0 -> tv.setTextColor(ContextCompat.getColor(tv.context, d1))
                1 -> tv.setTextColor(ContextCompat.getColor(tv.context, d2))
                2 -> tv.setTextColor(ContextCompat.getColor(tv.context, d3))
            }
        }
    }

    private fun updateKcalProgress(list: List<HealthEntity>) {
        var used = 0f
        // For example, an egg (144) and a cup of milk (54) give 198, which the arc draws against
        // 1530.
        for (e in list) used += e.power

        // The label shows the target only. The consumed amount appears only through the arc.
        requireView().findViewById<TextView>(R.id.tv_kcal_value).setText(targetKcal.toString())
        requireView().findViewById<HalfArcView>(R.id.half_arc_progress)
            .setCurrentProgress(used, targetKcal)
    }

    //添加饮食记录弹窗
    private fun showAddMealDialog(mealName: String = "", mealKcal: String = "") {
        // Called with no arguments, the dialog opens with an empty name and an empty kcal field.
        val dialog = ZyAddMealRecordDialog.newInstance()
        dialog.setMealName(mealName)
        dialog.setMealKcal(mealKcal)
        dialog.setListener(object: ZyAddMealRecordDialog.MealRecordListener {
            override fun onClose() {
                // Closing only deals with the soft keyboard; no record is saved.
                closeSoftInputV2()
            }

            override fun onConfirm(dialogText: String, mealKCaL: Float) {
                // The entry is stamped with the current clock time even when the selected day is
                // not today.
                val currTime = DateUtil.format(Date(), "HH:mm")
                val healthEntity = HealthEntity()
                healthEntity.titile = dialogText
                healthEntity.power = mealKCaL
                healthEntity.add_time = currTime
                saveHealthEntity(healthEntity)
            }

        })
        // When the fragment is not attached, fragmentManager is null and the dialog is not shown.
        fragmentManager?.let {
            dialog.show(it, "zyHealthDialog")
        }

    }

    private fun saveHealthEntity(healthEntity: HealthEntity) {
        // The entry goes to the highlighted day, which is not necessarily today.
        saveEntityForDay(selectedIndex, healthEntity)
        //刷新列表
        refreshRecords(selectedIndex)
    }

    private fun refreshRecords(idx: Int) {
        // Reading back from preferences keeps the list, the arc and the jump button in step with
        // what is stored.
        val list = loadRecordsForDay(idx)
        updateKcalProgress(list)
        recordAdapter?.setData(list)
        recordAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned to btn_jump_food so that a click on it is taken up with no action.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
