package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.ys.peaswalk.databinding.ReviewUserCenterFragmentBinding
import com.zm.common.BaseFragment
import com.zm.common.util.ToastUtils
import com.zm.sport_zy.R
import livedata.UserLiveData

/** Tab 3 of the sport home: the user center page, the stored user and the account's calls. */
class UserCenterFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ReviewUserCenterFragmentBinding.inflate(inflater, container, false).apply {
            val vm = ViewModelProviders.of(this@UserCenterFragment).get(UserInfoViewModel::class.java)
            vm.userInfoLiveData.observe(viewLifecycleOwner) { user ->
                user ?: return@observe
                txtUsername.text = user.nickname
                invitationCode.text = user.invite_code?.let { getString(R.string.mine_invite_code, it) }
            }
            // Each stored change of the user is read back from the local table.
            UserLiveData.userState.observe(viewLifecycleOwner) { vm.initUser() }
            // A sign-in, logout or delete answered: the user is fetched anew and stored.
            vm.getUserInfoObservable().observe(viewLifecycleOwner) { reply ->
                if (reply.errorCode == 0) vm.resetTrigger() else {
                    progressbarLoading.visibility = View.GONE
                    reply.errorMessage?.let { ToastUtils.toast(it) }
                }
            }
            vm.mappedUserInfo.observe(viewLifecycleOwner) { progressbarLoading.visibility = View.GONE }
            vm.getContractQQ2().observe(viewLifecycleOwner) { qqText.text = it }
            hwMineLogout.setOnClickListener {
                progressbarLoading.visibility = View.VISIBLE
                vm.logoutToTourist()
            }
            btnLogOff.setOnClickListener {
                progressbarLoading.visibility = View.VISIBLE
                vm.deleteUser()
            }
            vm.initUser()
            vm.fetchContractQQ()
        }.root
}
