/*
 * Handles a route that a system notification left in SysNotifyReceiver.pendingPath. It strips the
 * reward parameters from the path, navigates to the route, and then may offer a coin reward
 * through a full-screen video or a reward dialog. pendingPath is reset to empty once handling
 * finishes, so a stored route is not handled again on the next resume.
 */
package com.ys.peaswalk.component

import android.net.Uri
import android.widget.FrameLayout
import app.SysNotifyReceiver
import com.ys.peaswalk.R
import com.zm.common.router.KueRouter
import service.OnBottomNavigationSelected
import utils.NormalAdDialogUtils

internal suspend fun runRouterPushFromNotify(fragment: MainFragment) {
    var path = SysNotifyReceiver.pendingPath
    if (path.isEmpty()) return

    val uri = Uri.parse(path)
    val coinString = uri.getQueryParameter("coin_int")
    val adtypeString = uri.getQueryParameter("adtype_int")
    val notifyIdString = uri.getQueryParameter("notify_id_int")
    val showIdString = uri.getQueryParameter("notify_show_id_int")

    var coin = 0
    var adtype = 0
    var notifyId = 0
    var showId = 0
    // Reward values are read only when both coin_int and adtype_int are present; numbers that fail
    // to parse become 0. The path is then cut before the character that precedes coin_int, so
    // /module_walk/index?coin_int=50&adtype_int=2 becomes /module_walk/index.
    if (coinString != null && adtypeString != null) {
        coin = coinString.toIntOrNull() ?: 0
        adtype = adtypeString.toIntOrNull() ?: 0
        notifyId = notifyIdString?.toIntOrNull() ?: 0
        showId = showIdString?.toIntOrNull() ?: 0
        //截掉coin_int字段及之后的字符
        path = path.substring(0, path.indexOf("coin_int") - 1)
    }

    try {
        // Paths ending in /index go to the /main/service navigation service to switch tabs; other
        // paths are pushed as pages.
        if (path.endsWith("/index")) {
            val mainService = KueRouter
                .service("/main/service") as? OnBottomNavigationSelected
            mainService?.switchFragment(path)
        } else {
            KueRouter.pushUri(path)
        }
        if (coin > 0 && adtype > 0) {
            // adtype 1 maps to 0, 2 to 1, 3 to -1 and any other value to 0; only -1 takes the
            // full-screen video branch.
            when (adtype) {
                1 -> adtype = 0
                2 -> adtype = 1
                3 -> adtype = -1//全屏视频
                else -> adtype = 0
            }
            if (adtype == -1) {
                // The reward dialog follows only when the video callback gets a non-null result.
                NormalAdDialogUtils.showFullScreenVideo(
                    fragment, fragment.requireView().findViewById<FrameLayout>(R.id.main_pager),
                    "in_notice_video"
                ) { if (it != null) NoticeVideoAdCallback(fragment)(coin) }
                SysNotifyReceiver.pendingPath = ""
                return
            }

            NormalAdDialogUtils.showRewardDialog(
                    fragment, coin, adtype, "", "金币翻倍", "in_notice_video",
                    "in_notice_dialog",
                    callBack = NoticeDialogAdCallback(fragment)
                )
        }
    } catch (ex: Exception) {
        SysNotifyReceiver.pendingPath = ""
    }
    SysNotifyReceiver.pendingPath = ""
}
