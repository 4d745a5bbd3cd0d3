/*
 * Shows a step-tracking screen: on view creation it reads a stored step total from shared
 * preferences, seeds it from StepRecommender when the total is missing or not positive, and
 * displays it. A seven-column date grid and a three-column food grid are filled from
 * StepRecommender. Tapping a date reloads the food list for that position, and tapping a food item
 * opens the one reused stepDialog. Confirming the dialog adds its value to recordStep, writes the
 * new total back under "review_step_record" and refreshes the step text, so that preference key
 * links the start-up read to every confirm.
 */
package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.DialogPoolManager
import com.zm.sport_zy.R
import com.zm.sport_zy.adapter.FoodOptionsAdapter
import com.zm.sport_zy.adapter.FoodOptionsAdapter.FoodItemType
import com.zm.sport_zy.adapter.WeekDateAdapter
import com.zm.sport_zy.modle.StepRecommender
import configs.getSp

class SportAssistantFragment : BaseFragment() {

    /**
     * One dialog is created with the fragment and reused for every food tap. It is set up again
     * before each show.
     */
    private val stepDialog = RecommendStepDialog.newInstance()
    /**
     * Running step total shown in rsaf_tv_step. It starts as -1 when nothing is stored yet.
     */
    private var recordStep = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.review_sport_assistant_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogPoolManager.create("main").start()

        // When the key is absent, -1 comes back, which the check below treats like a stored zero.
        recordStep = getSp(Kue.kue).getInt("review_step_record", -1)
        println("recommendStep  recordStep= " + recordStep)

        // No stored step count yet: start from the recommended count and store it
        if (recordStep <= 0) {
            val step = StepRecommender.recommendStepCount()
            recordStep = step
            getSp(Kue.kue).edit {
                putInt("review_step_record", step)
            }
        }
        println("recommendStep  recommendStep= " + recordStep)

        val foodAdapter = FoodOptionsAdapter()
        // rsaf_rv_date is looked up twice: this lookup gives it a seven-column grid, and the one
        // below attaches the week adapter to the same view.
        val dateRv = requireView().findViewById<RecyclerView>(R.id.rsaf_rv_date).apply {
            layoutManager = GridLayoutManager(activity, 7)
        }
        val tv = requireView().findViewById<TextView>(R.id.rsaf_tv_step)
        tv.text = recordStep.toString()

        val weekDateAdapter = WeekDateAdapter()
        val weekDateRv = requireView().findViewById<RecyclerView>(R.id.rsaf_rv_date).apply {
            adapter = weekDateAdapter
        }
        weekDateAdapter.setNewData(StepRecommender.weekDates())
        weekDateAdapter.setOnItemClickListener(WeekDateClickListener(weekDateAdapter, foodAdapter))

        // The first food list comes from currentDayIndex, while date taps pass the tapped adapter
        // position to foodList instead.
        foodAdapter.setNewData(StepRecommender.foodList(StepRecommender.currentDayIndex()))
        val foodRvLayoutManager = GridLayoutManager(activity, 3).apply {
            spanSizeLookup = FoodSpanSizeLookup(foodAdapter)
        }
        requireView().findViewById<RecyclerView>(R.id.rsaf_rv_food).apply {
            adapter = foodAdapter
            layoutManager = foodRvLayoutManager
        }
        foodAdapter.setOnItemClickListener(FoodItemClickListener(foodAdapter))

        requireView().findViewById<TextView>(R.id.tv_bottom_btn_step)
            .setOnClickListener(FragmentScanClickListener)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nested, not inner, so it gets both adapters through its constructor rather than from the
     * fragment.
     */
    class WeekDateClickListener(
        private val weekAdapter: WeekDateAdapter,
        private val foodAdapter: FoodOptionsAdapter
    ) :
        OnItemClickListener {
        override fun onItemClick(
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val model = weekAdapter.getItem(position)
            // Marks the tapped date as selected before the food list is replaced for that
            // position.
            weekAdapter.selectItem(position)
            foodAdapter.setNewData(StepRecommender.foodList(position))
        }
    }

    object FragmentScanClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // If BaseActivity.context is null, the safe calls yield null and nothing runs.
            val currentFragment = BaseActivity.context?.supportFragmentManager?.fragments
            currentFragment?.forEach {

            }
        }
    }


    /**
     * Header items span all three columns and every other item takes one cell. For example, a
     * header followed by four foods fills one header row, then a row of three foods, then a row
     * with one food.
     */
    class FoodSpanSizeLookup(private val foodAdapter: FoodOptionsAdapter) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val model = foodAdapter.data[position]
            return when (model.itemType) {
                FoodItemType.headerType() -> {
                    3
                }
                else -> {
                    1
                }
            }
        }
    }

    /**
     * Inner so it can reach stepDialog, recordStep, requireView and fragmentManager of the
     * enclosing fragment.
     */
    inner class FoodItemClickListener(private val foodAdapter: FoodOptionsAdapter) :
        OnItemClickListener {
        override fun onItemClick(
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val model = foodAdapter.getItem(position)

            // Only food items open the dialog, and taps on headers are ignored.
            if (model.itemType == FoodItemType.foodType()) {
                // Dismisses a dialog that is still attached so the same instance can be shown
                // again.
                if (stepDialog.isAdded) {
                    stepDialog.dismissAllowingStateLoss()
                }
                // Throws if a food item has a null iconRes.
                stepDialog.setFoodIconResId(model.iconRes!!)
                stepDialog.setFoodName(model.text)
                stepDialog.setRecommendStepCount(StepRecommender.recommendStepCount())
                stepDialog.setOnConfirm {
                    // Adds the confirmed count to the total. For example, a total of 3000 and a
                    // confirmed 500 give 3500, which is stored and shown.
                    recordStep += it

                    getSp(Kue.kue).edit {
                        putInt("review_step_record", recordStep)
                    }

                    // requireView throws if the fragment's view no longer exists when the confirm
                    // runs.
                    val tv = requireView().findViewById<TextView>(R.id.rsaf_tv_step)
                    tv.text = recordStep.toString()

                    println("recommendStep  onConfirm= " + recordStep)
                }
                // When fragmentManager is null, the dialog is not shown. The tag is the dialog's
                // class name.
                fragmentManager?.let {
                    stepDialog.show(it, stepDialog::class.java.name)
                }
            }
        }
    }

}
