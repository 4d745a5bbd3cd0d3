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
    val ANDROID_ID: String get() = Device.getAndroidId()
    val IMEI: String get() = Device.getIMEI()
    const val APPID = BuildConfig.APPLICATION_ID
    const val VERSION = BuildConfig.VERSION_NAME

    /** A random id of this install, made on first use. */
    val UUID: String
        get() = getSp(Kue.kue).getString("uuid", null) ?: java.util.UUID.randomUUID().toString()
            .also { getSp(Kue.kue).edit().putString("uuid", it).apply() }

    /** The signed-in user's invitation code; empty for a tourist. */
    val INVITE_CODE: String get() = getSp(Kue.kue).getString("invite_code", "") ?: ""

    /** Where the user is, as "code#city#district"; the city is read for the weather. */
    var LOCATION = "0#北京#东城区"

    /**
     * Which content SDK the video tab plays: 0 and 1 are Kuaishou's. The tab times its own viewing
     * unless it is 1, where only the SDK's own screens are timed.
     */
    var VIDEO_TYPE = 0

    /** The "king" resource flavour asks the server whether to show the review-mode home. */
    val FLAVOR_IS_KING = BuildConfig.FLAVOR_resource == "king"

    /** The tabs used when neither the server nor the saved list gives at least three. */
    const val SP_NAV_CONFIG = """{"data":[{"name":"走路","path":"/module_walk/index"},""" +
            """{"name":"资讯","path":"/module_news/index"},{"name":"任务","path":"/module_task/active"},""" +
            """{"name":"视频","path":"/module_ks_video/index"}]}"""

    /** Whether this is a review build, which shows the review-mode home without asking the server; this build is not. */
    fun isReviewVersion(): Boolean = false

    /** Whether this install was last told to show the review-mode home. */
    val DYNAMIC_REVIEW_STATE: Boolean get() = getSp(Kue.kue).getBoolean("review_state", false)

    fun saveReviewState(review: Boolean) {
        getSp(Kue.kue).edit().putBoolean("review_state", review).apply()
    }
}
