/*
 * Unwraps a mediation ad through reflection and routes the inner ad object to TTFactory,
 * GdtFactory or KsFactory, based on the network id from getAdNetworkPlatformId. Native express ads
 * take the inner ad from field "a" of the mediation ad's "a" field. Reward and splash ads first
 * read a bidding ad from "b", then read "J" from a fixed ancestor class, then read "a". Ids 1, 3
 * and 7 are dispatched. A negative id, any other id, or any thrown error returns an empty string.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory

class TTMFactory3210 : TTMFactory() {
    /**
     * The tag is derived from the parent's TAG on every read, so it follows any change made in
     * TTMFactory.
     */
    override val TAG: String
        get() = super.TAG + "-3210"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // The id check comes before the try block, so an invalid id never triggers a reflective
        // lookup.
        if (adn < 0) {
            return ""
        }
        return try {
            // The variable is declared without a value because each branch assigns it separately
            // before its factory call.
            var bMaterial: Any?
            // the mediation ad keeps the network's wrapper in field "a", which holds the real ad in its own "a"
            val adWrapper = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad)
            when (adn) {
                1 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    TTFactory.instance.analyseTTNativeExpressAd(bMaterial)
                }
                3 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    GdtFactory.instance.analyseNativeExpressAdView(bMaterial)
                }
                // Id 7 reads the same inner field "a" as ids 1 and 3 and hands the result to
                // KsFactory.
                7 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    KsFactory.instance.analyseNativeExpressAdView(bMaterial)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            // Any failure is printed and turned into an empty string, so a changed field layout
            // shows up as empty output, not a crash.
            e.printStackTrace()
            ""
        }
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) {
            return ""
        }
        return try {
            // Field "b" is looked up on the runtime class of the ad itself, so a subclass that
            // does not declare "b" directly throws and ends in the catch.
            val realAdpsBiddingAd = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad)
            var bMaterial: Any?
            // the wrapper sits in field "J" declared three classes up the bidding ad's hierarchy
            val adWrapper = realAdpsBiddingAd
                ?.javaClass?.superclass?.superclass?.superclass
                ?.getDeclaredField("J")?.apply { isAccessible = true }?.get(realAdpsBiddingAd)
            // The else branch covers every id other than 1, 3 and 7, including non-negative ids
            // that pass the earlier check.
            when (adn) {
                1 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    TTFactory.instance.analyseTTRewardVideoAd(bMaterial)
                }
                3 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    GdtFactory.instance.analyseRewardVideoAd(bMaterial)
                }
                // This branch is the reward variant of id 7 and calls
                // KsFactory.analyseRewardVideoAd.
                7 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    KsFactory.instance.analyseRewardVideoAd(bMaterial)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            // The error is printed, not rethrown, and the method returns an empty string.
            e.printStackTrace()
            ""
        }
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) {
            return ""
        }
        return try {
            // Splash ads follow the same "b" then "J" then "a" path as reward ads. The only
            // difference is the depth of the superclass walk, two levels here instead of three.
            val realAdpsBiddingAd = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad)
            var bMaterial: Any?
            // the wrapper sits in field "J" declared two classes up the bidding ad's hierarchy
            val adWrapper = realAdpsBiddingAd
                ?.javaClass?.superclass?.superclass
                ?.getDeclaredField("J")?.apply { isAccessible = true }?.get(realAdpsBiddingAd)
            // The same wrapper object is used by each branch, and the id alone picks the factory.
            when (adn) {
                1 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    TTFactory.instance.analyseTTSplashAd(bMaterial)
                }
                3 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    GdtFactory.instance.analyseSplashAd(bMaterial)
                }
                // The splash variant of id 7 goes to KsFactory.analyseSplashAd.
                7 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    KsFactory.instance.analyseSplashAd(bMaterial)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            // As in the other overrides, a failure in the reflective lookup or in the factory call
            // ends here with an empty string.
            e.printStackTrace()
            ""
        }
    }
}
