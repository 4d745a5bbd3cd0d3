package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ys.peaswalk.databinding.ReviewUserCenterFragmentBinding
import com.zm.common.BaseFragment

/** Tab 3 of the sport home: the user center page. */
class UserCenterFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ReviewUserCenterFragmentBinding.inflate(inflater, container, false).root
}
