/*
 * Extracts the inner network ad from a mediation ad by reflection and passes it to GdtFactory,
 * TTFactory or KsFactory, according to the network id from the inherited getAdNetworkPlatformId.
 * The field paths match TTMFactory3311, except that reward video and splash ads read field 'J'
 * instead of 'N' at the middle step. A negative id, an id other than 1, 3 or 7, or any exception
 * along the way gives an empty string.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory
import ad.material.utils.ReflectUtils

/**
 * Not open, unlike TTMFactory3311, so these field paths cannot be overridden further; the "-3500"
 * suffix on TAG marks its log lines.
 */
class TTMFactory3500 : TTMFactory() {
    override val TAG: String
        get() = super.TAG + "-3500"

    /**
     * Each return inside the inline runCatching block exits this method at once with the factory's
     * string; the trailing "" covers an id that no branch matches.
     */
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // Returning here skips all reflection, so an unresolved network costs nothing and logs
        // nothing.
        if (adn < 0) {
            return ""
        }
        return runCatching {
            var realAd: Any? = null
            // Native express ads are reached through field 'a' of the ad and then field 'a' of
            // that value, the same path as in TTMFactory3311.
            val ad2Field = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
            val ad2Value = ad2Field?.get(ad)

            // With adn = 7, for example, the inner ad goes to
            // KsFactory.analyseNativeExpressAdView; adn = 2 matches nothing and yields "".
            when(adn){
                //广点通
                3 -> {
                    val realAdField = ad2Value?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(ad2Value)
                    return GdtFactory.getInstance().analyseNativeExpressAdView(realAd)
                }

                //穿山甲
                1 -> {
                    val realAdField = ad2Value?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(ad2Value)
                    return TTFactory.getInstance().analyseTTNativeExpressAd(realAd)
                }

                //快手
                7 -> {
                    val realAdField = ad2Value?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(ad2Value)
                    return KsFactory.getInstance().analyseNativeExpressAdView(realAd)
                }
            }
            return ""
        }.getOrElse {
            // A missing field, a failed access or an exception thrown by a factory is printed here
            // and turned into "".
            it.printStackTrace()
            return ""
        }
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) {
            return ""
        }
        return runCatching {
            var realAd: Any? = null
            // Reward video ads start at field 'b' of the ad; a null ad leaves every later value
            // null rather than throwing.
            val biddingAdField = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }
            val biddingAdValue = biddingAdField?.get(ad)
            // Field 'J' is looked up through ReflectUtils.getFiledAll rather than
            // getDeclaredField; if it returns null, each branch hands null to its factory.
            val btoBgBeginField = ReflectUtils.getFiledAll(biddingAdValue?.javaClass, "J")?.apply { isAccessible = true }
            val btoBgBeginValue = btoBgBeginField?.get(biddingAdValue)

            when(adn){
                //广点通
                3 -> {
                    val realAdField = btoBgBeginValue?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(btoBgBeginValue)
                    return GdtFactory.getInstance().analyseRewardVideoAd(realAd)
                }

                //穿山甲
                1 -> {
                    val realAdField = btoBgBeginValue?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(btoBgBeginValue)
                    return TTFactory.getInstance().analyseTTRewardVideoAd(realAd)
                }

                //快手
                7 -> {
                    val realAdField = btoBgBeginValue?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(btoBgBeginValue)
                    return KsFactory.getInstance().analyseRewardVideoAd(realAd)
                }
            }
            return ""
        }.getOrElse {
            it.printStackTrace()
            return ""
        }
    }

    /**
     * Uses the same 'b', 'J', 'a' field path as the reward video method, dispatched to the splash
     * methods of each factory.
     */
    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) {
            return ""
        }
        return runCatching {
            var realAd: Any? = null
            val biddingAdField = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }
            val biddingAdValue = biddingAdField?.get(ad)
            // If this field name changes, it must change in analyseTTRewardVideoAd as well, since
            // both methods read the same middle field.
            val btoBgBeginField = ReflectUtils.getFiledAll(biddingAdValue?.javaClass, "J")?.apply { isAccessible = true }
            val btoBgBeginValue = btoBgBeginField?.get(biddingAdValue)

            when(adn){
                //广点通
                3 -> {
                    val realAdField = btoBgBeginValue?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(btoBgBeginValue)
                    return GdtFactory.getInstance().analyseSplashAd(realAd)
                }

                //穿山甲
                1 -> {
                    val realAdField = btoBgBeginValue?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(btoBgBeginValue)
                    return TTFactory.getInstance().analyseTTSplashAd(realAd)
                }

                //快手
                7 -> {
                    val realAdField = btoBgBeginValue?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
                    realAd = realAdField?.get(btoBgBeginValue)
                    return KsFactory.getInstance().analyseSplashAd(realAd)
                }
            }
            return ""
        }.getOrElse {
            // Failures become "", so a caller cannot tell a reflection error apart from an
            // unsupported network id.
            it.printStackTrace()
            return ""
        }
    }


}
