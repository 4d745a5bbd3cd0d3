/*
 * Concrete video tab that supplies no child video fragment, so every forwarded child call is
 * skipped; its page name is "ks_video_page".
 */
package com.ys.peaswalk.component

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 快手视频模块
 */
@Route(path = "/module_ks_video/index")
class KsVideoFragment : BaseVideoFragment() {
    override fun getVideoFragment(): Fragment? {
        return null
    }

    override fun initDrawWidget() {
    }

    override fun getPageName(): String
        = "ks_video_page"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
