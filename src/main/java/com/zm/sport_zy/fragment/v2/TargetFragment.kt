/*
 * Lets the user set three goals with plus and minus buttons: steps in units of 100, "mi" in units
 * of 10 and "ka" in units of 100. Changes stay in the `stepNum`, `minNum` and `kaNum` fields until
 * `sure` is tapped. That tap writes them to the "step_num", "mi_num" and "ka_num" preferences and
 * shows a toast. initView loads the stored values and wires the listeners on first visibility. It
 * therefore expects the view to exist by then.
 */
package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProviders
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.ToastUtils
import com.zm.sport_zy.R
import com.zm.sport_zy.modle.HwRunViewModel
import configs.getSp
import java.text.DecimalFormat

class TargetFragment : BaseFragment() {
    private val viewModel: HwRunViewModel by lazy {
        ViewModelProviders.of(activity!!).get(HwRunViewModel::class.java)
    }

    /**
     * Each getter runs findViewById on every access, and requireView throws if the view is not
     * there.
     */
    private val step_num get() = requireView().findViewById<TextView>(R.id.step_num)
    private val mi_num get() = requireView().findViewById<TextView>(R.id.mi_num)
    private val ka_num get() = requireView().findViewById<TextView>(R.id.ka_num)
    private val step_del get() = requireView().findViewById<View>(R.id.step_del)
    private val step_add get() = requireView().findViewById<View>(R.id.step_add)
    private val mi_del get() = requireView().findViewById<View>(R.id.mi_del)
    private val mi_add get() = requireView().findViewById<View>(R.id.mi_add)
    private val ka_del get() = requireView().findViewById<View>(R.id.ka_del)
    private val ka_add get() = requireView().findViewById<View>(R.id.ka_add)
    private val sure get() = requireView().findViewById<View>(R.id.sure)

    /**
     * Working values edited by the buttons and saved only by `sure`. Leaving without tapping it
     * keeps the stored goals unchanged.
     */
    var stepNum = 0
    var minNum = 0
    var kaNum = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_target, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()

    }

    private fun initView() {
        // Groups thousands with the locale's separator, so 12500 shows as "12,500".
        val format = DecimalFormat(",###")
        stepNum = getSp(Kue.kue).getInt("step_num", 0)
        minNum = getSp(Kue.kue).getInt("mi_num", 0)
        kaNum = getSp(Kue.kue).getInt("ka_num", 0)
        step_num.text = format.format(stepNum)
        mi_num.text = format.format(minNum)
        ka_num.text = format.format(kaNum)

        step_del.setOnClickListener {
            stepNum -= 100
            // Floors at zero, so a value of 50 goes to -50 and is then clamped to 0. The plus
            // buttons have no upper bound.
            stepNum = if (stepNum <= 0) 0 else stepNum
            step_num.text = format.format(stepNum)
        }
        step_add.setOnClickListener {
            stepNum += 100
            step_num.text = format.format(stepNum)
        }
        mi_del.setOnClickListener {
            // Minus steps in tens with the same zero floor, so 5 becomes 0.
            minNum -= 10
            minNum = if (minNum <= 0) 0 else minNum
            mi_num.text = format.format(minNum)
        }
        mi_add.setOnClickListener {
            minNum += 10
            mi_num.text = format.format(minNum)
        }
        ka_del.setOnClickListener {
            kaNum -= 100
            kaNum = if (kaNum <= 0) 0 else kaNum
            ka_num.text = format.format(kaNum)
        }
        ka_add.setOnClickListener {
            kaNum += 100
            ka_num.text = format.format(kaNum)
        }
        // Each of the three edit blocks commits on its own, one key per block.
        sure.setOnClickListener {
            getSp(Kue.kue).edit {
                this.putInt("step_num", stepNum)
            }
            getSp(Kue.kue).edit {
                this.putInt("mi_num", minNum)
            }
            getSp(Kue.kue).edit {
                this.putInt("ka_num", kaNum)
            }

            ToastUtils.toast("目标设定成功！")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
