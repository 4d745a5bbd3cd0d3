/*
 * Serves SDK versions that match no known string: every analyse method returns an empty string
 * without inspecting the ad, the same value the other subclasses give on failure.
 */
package ad.material.factory.topon

class TopOnFactoryDefault:TopOnFactory() {

    override val TAG: String
    get() = super.TAG+"-default"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        return ""
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        return ""
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        return ""
    }
}
