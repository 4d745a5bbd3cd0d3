/*
 * Shows a food recommendation screen with three selectable energy steps and a back button, finding
 * every view and resource by name at runtime through ResUtils. When the fragment first becomes
 * visible, onFragmentFirstVisible wires the click listeners. A step click calls resetStepStyles to
 * return all three steps to the unselected look, then applySelectedStyle to highlight the tapped
 * step, and 500 ms later pushes the "/food/zy_food_book" route with a type of 1, 2 or 3. No views
 * are cached in fields; each handler looks them up again from the fragment's view.
 */
package com.zm.sport_zy.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import utils.ResUtils

/**
 * The ARouter path registers this fragment so router navigation can create it from this string.
 */
@Route(path = "/food/zy_food_recommend")
class ZyFoodRecFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is found by its name string, so renaming the layout file also means changing
        // this string.
        return inflater.inflate(ResUtils.getLayoutRes(context, "hw_food_rec"), container, false)
    }

    /**
     * Listeners are attached once, on first visibility, when the inflated view exists; if view is
     * null here, the ?. calls skip all wiring.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        val stepLayout1 = view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step1"))
        // A step whose id is missing from the layout is left without a click listener rather than
        // failing.
        if (stepLayout1 != null) {
            stepLayout1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Order matters: the reset clears all three steps first, so calling it after
                    // the highlight would erase the tapped step's selected look.
                    resetStepStyles()
                    // The five views are looked up again on every click; any that come back null
                    // are skipped inside applySelectedStyle.
                    applySelectedStyle(
                        view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step1")),
                        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_line1")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy1")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_top1")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_bottom1"))
                    )
                    // The selected style stays on screen for 500 ms before navigation. Handler()
                    // with no argument binds to the current thread's looper, which is the main
                    // thread inside a click callback.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                           // The type value tells the book screen which step was chosen: 1 here, 2
                           // and 3 for the other steps.
                           router.push("/food/zy_food_book" , mapOf("type" to 1))
                        }
                    }, 500)

                }
            })
        }
        // Same wiring as step 1, using the views with suffix 2 and passing type 2.
        val stepLayout2 = view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step2"))
        if (stepLayout2 != null) {
            stepLayout2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    resetStepStyles()
                    applySelectedStyle(
                        view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step2")),
                        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_line2")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy2")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_top2")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_bottom2"))
                    )
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            router.push("/food/zy_food_book" , mapOf("type" to 2))
                        }
                    }, 500)

                }
            })
        }
        // Same wiring as step 1, using the views with suffix 3 and passing type 3.
        val stepLayout3 = view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step3"))
        if (stepLayout3 != null) {
            stepLayout3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    resetStepStyles()
                    applySelectedStyle(
                        view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step3")),
                        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_line3")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy3")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_top3")),
                        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_bottom3"))
                    )
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            router.push("/food/zy_food_book" , mapOf("type" to 3))
                        }
                    }, 500)

                }
            })
        }
        // The back arrow pops this screen through the router instead of finishing the activity.
        val backView = view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_back"))
        if (backView != null) {
            backView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    router.back()
                }
            })
        }
    }

    /**
     * Puts every step back to the unselected look: background, line image and all five text
     * colours per step. The "btn_start_bg" drawable is the line image here but the background in
     * applySelectedStyle, so selecting a step swaps the roles of the two drawables.
     */
    private fun resetStepStyles() {
        view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step1"))?.setBackgroundResource(ResUtils.getBitmapRes(context, "bg_unselect_caroli"))
        view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step2"))?.setBackgroundResource(ResUtils.getBitmapRes(context, "bg_unselect_caroli"))
        view?.findViewById<LinearLayout>(ResUtils.getIdRes(context, "ll_energy_step3"))?.setBackgroundResource(ResUtils.getBitmapRes(context, "bg_unselect_caroli"))
        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_line1"))?.setImageResource(ResUtils.getBitmapRes(context, "btn_start_bg"))
        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_line2"))?.setImageResource(ResUtils.getBitmapRes(context, "btn_start_bg"))
        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_line3"))?.setImageResource(ResUtils.getBitmapRes(context, "btn_start_bg"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy1"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy2"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy3"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_top1"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_bottom1"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_top2"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_bottom2"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_top3"))?.setTextColor(Color.parseColor("#2EC194"))
        view?.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_calorie_bottom3"))?.setTextColor(Color.parseColor("#2EC194"))
    }

    /**
     * Changes only the views passed in, so callers must run resetStepStyles first to clear the
     * previous selection. Each null argument is skipped.
     */
    private fun applySelectedStyle(linearLayout: LinearLayout?, imageView: ImageView?, textView: AppCompatTextView?, tvTop: AppCompatTextView?, tvBottom: AppCompatTextView?) {
        linearLayout?.setBackgroundResource(ResUtils.getBitmapRes(context, "btn_start_bg"))
        imageView?.setImageResource(ResUtils.getBitmapRes(context, "white_line"))
        textView?.setTextColor(Color.WHITE)
        tvTop?.setTextColor(Color.WHITE)
        tvBottom?.setTextColor(Color.WHITE)
    }

    /**
     * Adds nothing beyond the base class; pending delayed navigation posts are not cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * create() returns a new instance with no arguments, which matches this fragment never reading
     * a Bundle.
     */
    companion object Factory {
        fun create(): ZyFoodRecFragment {
            return ZyFoodRecFragment()
        }
    }
}
