package com.zm.sport_zy.modle

import com.zm.sport_zy.R
import com.zm.sport_zy.adapter.FoodOptionsAdapter.FoodItemType
import com.zm.sport_zy.bean.IconTextEntity
import com.zm.sport_zy.bean.StatusEntity
import com.zm.sport_zy.util.CalendarUtil
import java.util.Calendar

/** The step assistant's suggestions: a step count, this week's dates and each day's meals. */
object StepRecommender {
    private val weekdays = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private val meals = listOf("早餐", "午餐", "晚餐")
    private val foods = listOf(
        "一杯豆浆" to R.drawable.food_img_0, "一个鸡蛋" to R.drawable.food_img_1,
        "一个包子" to R.drawable.food_img_2, "一个饭团" to R.drawable.food_img_3,
        "盖浇饭" to R.drawable.food_img_4, "一个苹果" to R.drawable.food_img_5,
        "一杯牛奶" to R.drawable.food_img_6, "牛肉面" to R.drawable.food_img_7
    )

    /** A walk of 3,000 to 8,000 steps, in hundreds. */
    fun recommendStepCount(): Int = (30..80).random() * 100

    /** Today's place in the week: Monday 0 .. Sunday 6. */
    fun currentDayIndex(): Int = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7

    /** Monday to Sunday of this week: weekday, day of month and date; today is selected. */
    fun weekDates(): MutableList<StatusEntity> = (0..6).map { i ->
        val offset = i - currentDayIndex()
        StatusEntity().apply {
            title = weekdays[i]
            subtitle = CalendarUtil.getFormatDate(offset, "dd")
            note = CalendarUtil.getFormatDate(offset, "yyyy-MM-dd")
            enabled = offset == 0
        }
    }.toMutableList()

    /** Each meal's header followed by two foods; the foods turn with the day. */
    fun foodList(dayIndex: Int): MutableList<IconTextEntity> = meals.flatMapIndexed { m, meal ->
        listOf(IconTextEntity(FoodItemType.headerType()).apply { text = meal }) + (0..1).map { k ->
            val (name, icon) = foods[(dayIndex + m * 2 + k) % foods.size]
            IconTextEntity(FoodItemType.foodType()).apply { text = name; iconRes = icon }
        }
    }.toMutableList()
}
