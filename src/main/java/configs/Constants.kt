package configs

import com.google.gson.Gson
import com.ys.peaswalk.BuildConfig
import com.zm.common.Kue
import selviria.device.Device

object Constants {
    val gson = Gson()

    /** Set when the server's tabs include the news feed. */
    var KK = false

    /** What the launch intent asked for, cleared once routed. */
    var intentKey = "none"
    var intentValue = ""

    /** True while the user is on the normal (not review-mode) home. */
    var currentIsNormalPage = false

    /** The keep-alive type (AliveType.mark). */
    var TYPE = 0

    /** The signed-in user's id; empty for a tourist. */
    val UID: String get() = getSp(Kue.kue).getString("uid", "") ?: ""
    val UDI: String get() = Device.getUDI()
    val QID: String get() = Device.getQID()
    const val VERSION = BuildConfig.VERSION_NAME

    /** The "king" resource flavour asks the server whether to show the review-mode home. */
    const val FLAVOR_IS_KING = BuildConfig.FLAVOR_resource == "king"

    /** The tabs used when neither the server nor the saved list gives at least three. */
    const val SP_NAV_CONFIG = """{"data":[{"name":"走路","path":"/module_walk/index"},""" +
            """{"name":"资讯","path":"/module_news/index"},{"name":"任务","path":"/module_task/active"},""" +
            """{"name":"视频","path":"/module_ks_video/index"}]}"""

    /** Whether this install was last told to show the review-mode home. */
    fun isReviewVersion(): Boolean = getSp(Kue.kue).getBoolean("review_state", false)

    fun saveReviewState(review: Boolean) {
        getSp(Kue.kue).edit().putBoolean("review_state", review).apply()
    }
}
