/*
 * Shows one food's icon and name and a recommended step count. The caller sets these and the
 * confirm action before showing. The view reads them once when created, and confirm passes the
 * stored count on before dismissing.
 */
package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.zm.sport_zy.R

/** Shows a food and the steps recommended for it; confirming hands that step count on. */
class RecommendStepDialog : DialogFragment() {
    /**
     * Stays 0 unless set, and is passed to setImageResource as it is.
     */
    @DrawableRes
    private var iconRes = 0
    private var foodName = ""
    private var stepCount = 0
    /**
     * Defaults to a no-op, so confirming without setOnConfirm only dismisses.
     */
    private var onConfirm: (Int) -> Unit = {}

    companion object {
        fun newInstance() = RecommendStepDialog()
    }

    fun setFoodIconResId(@DrawableRes iconRes: Int) {
        this.iconRes = iconRes
    }

    fun setFoodName(name: String) {
        foodName = name
    }

    /**
     * The count set here is shown and passed to onConfirm unchanged, e.g. 4500 shows as "4500".
     */
    fun setRecommendStepCount(count: Int) {
        stepCount = count
    }

    fun setOnConfirm(onConfirm: (Int) -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_recommend_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_recommend_food).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.tv_recommend_food).text = foodName
        view.findViewById<TextView>(R.id.tv_recommend_step).text = stepCount.toString()
        view.findViewById<TextView>(R.id.tv_recommend_confirm).setOnClickListener {
            onConfirm(stepCount)
            dismissAllowingStateLoss()
        }
        // Cancel dismisses without calling onConfirm.
        view.findViewById<TextView>(R.id.tv_recommend_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
