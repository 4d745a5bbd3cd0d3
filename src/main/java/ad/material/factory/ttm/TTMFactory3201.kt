/*
 * Pulls the underlying ad object out of a mediation ad by reading its private fields through
 * reflection, then hands that object to the factory matching the network id from
 * getAdNetworkPlatformId. Each of the three overrides rejects a negative id first, then walks a
 * field path fixed for its ad kind. Only ids 1 and 3 are dispatched, and every other id gives an
 * empty string. A reflection failure is caught and also yields an empty string, so callers must
 * read empty as "no material found".
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory3201 : TTMFactory() {
    /**
     * The suffix is appended to the parent tag, so the value depends on whatever TTMFactory
     * returns for TAG.
     */
    override val TAG: String
        get() = super.TAG + "-3201"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // A negative id returns before any reflection runs, and its result is the same empty
        // string that a failure gives.
        if (adn < 0) {
            return ""
        }
        return try {
            var bMaterial: Any?
            // the mediation ad keeps the network's wrapper in field "a", which holds the real ad in its own "a"
            val adWrapper = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad)
            when (adn) {
                1 -> {
                    // The safe-call chain yields null if any step is null, and that null is passed
                    // to the factory rather than raising an error here.
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    TTFactory.instance.analyseTTNativeExpressAd(bMaterial)
                }
                3 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    GdtFactory.instance.analyseNativeExpressAdView(bMaterial)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            // Catching Throwable covers NoSuchFieldException, IllegalAccessException and
            // ClassCastException from the reflective reads, so this method never throws to its
            // caller.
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
            // Unlike native express ads, reward ads have one more layer: the bidding ad is first
            // read from field "b" of the mediation ad.
            val realAdpsBiddingAd = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad)
            var bMaterial: Any?
            // the wrapper sits in field "J" declared three classes up the bidding ad's hierarchy
            val adWrapper = realAdpsBiddingAd
                ?.javaClass?.superclass?.superclass?.superclass
                ?.getDeclaredField("J")?.apply { isAccessible = true }?.get(realAdpsBiddingAd)
            // Both ids read the same inner field "a", so the only difference between them is which
            // factory method receives the object.
            when (adn) {
                1 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    TTFactory.instance.analyseTTRewardVideoAd(bMaterial)
                }
                3 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    GdtFactory.instance.analyseRewardVideoAd(bMaterial)
                }
                else -> ""
            }
        } catch (e: Throwable) {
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
            // This path matches the reward method, except that the lookup of "J" climbs one
            // superclass fewer.
            val realAdpsBiddingAd = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad)
            var bMaterial: Any?
            // the wrapper sits in field "J" declared two classes up the bidding ad's hierarchy
            val adWrapper = realAdpsBiddingAd
                ?.javaClass?.superclass?.superclass
                ?.getDeclaredField("J")?.apply { isAccessible = true }?.get(realAdpsBiddingAd)
            when (adn) {
                1 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    TTFactory.instance.analyseTTSplashAd(bMaterial)
                }
                3 -> {
                    bMaterial = adWrapper?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adWrapper)
                    GdtFactory.instance.analyseSplashAd(bMaterial)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

}
