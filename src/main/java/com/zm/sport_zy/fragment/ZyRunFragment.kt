package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.ys.peaswalk.databinding.HwRunFragmentBinding
import com.zm.common.BaseFragment
import com.zm.sport_zy.modle.HwRunViewModel

/** Tab 0 of the sport home (ZyMainFragment loads it by name): a calendar and the way into a run. */
class ZyRunFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        HwRunFragmentBinding.inflate(inflater, container, false).apply {
            // The day's saved total, which the run screen (same activity's view model) adds onto.
            ViewModelProviders.of(requireActivity()).get(HwRunViewModel::class.java).loadStep()
            rlSport.setOnClickListener { router.push("/sport_zy/zy_running") }
        }.root
}
