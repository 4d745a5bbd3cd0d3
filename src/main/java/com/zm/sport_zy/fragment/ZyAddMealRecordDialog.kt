/*
 * Collects a meal's name and kcal. Before showing, the caller sets the pre-fill and a listener. On
 * view creation the pre-fill is copied into the two fields. Confirm or close then reports to the
 * listener and dismisses.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zm.common.util.ToastUtils
import com.zm.sport_zy.R

/** Asks for a meal's name and kcal (pre-filled when a preset food was tapped). */
class ZyAddMealRecordDialog : DialogFragment() {

    /**
     * Receives the dialog's outcome; onConfirm gets the trimmed name and the parsed kcal.
     */
    interface MealRecordListener {
        fun onClose()

        fun onConfirm(dialogText: String, mealKCaL: Float)
    }

    /**
     * Read only in onViewCreated, so setting these afterwards does not change fields already
     * shown.
     */
    private var mealName = ""
    private var mealKcal = ""
    private var listener: MealRecordListener? = null

    companion object {
        fun newInstance() = ZyAddMealRecordDialog()
    }

    fun setMealName(name: String) {
        mealName = name
    }

    fun setMealKcal(kcal: String) {
        mealKcal = kcal
    }

    fun setListener(listener: MealRecordListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_add_meal_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<EditText>(R.id.et_meal_name).apply { setText(mealName) }
        val kcal = view.findViewById<EditText>(R.id.et_meal_kcal).apply { setText(mealKcal) }
        view.findViewById<TextView>(R.id.tv_meal_confirm).setOnClickListener {
            // A blank name shows a toast and keeps the dialog open without calling the listener.
            if (name.text.isBlank()) return@setOnClickListener ToastUtils.toast("请输入食物名称")
            // Empty or non-numeric kcal becomes 0f, so "abc" confirms as 0 kcal.
            listener?.onConfirm(name.text.toString().trim(), kcal.text.toString().toFloatOrNull() ?: 0f)
            dismissAllowingStateLoss()
        }
        // Close also dismisses, but reports through onClose, not onConfirm.
        view.findViewById<View>(R.id.tv_meal_close).setOnClickListener {
            listener?.onClose()
            dismissAllowingStateLoss()
        }
    }
}
