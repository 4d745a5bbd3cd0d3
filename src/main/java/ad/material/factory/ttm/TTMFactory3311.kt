/*
 * Unwraps a mediation ad object by reflection and hands the network ad found inside it to a
 * per-network factory, for native express, reward video and splash ads. Each method first asks the
 * inherited getAdNetworkPlatformId for a network id and returns an empty string when it is
 * negative. It then walks a chain of single-letter fields down to the inner ad and dispatches on
 * the id to GdtFactory, TTFactory or KsFactory. Native express ads sit two 'a' fields deep, while
 * reward video and splash ads go through field 'b', then 'N', then 'a'.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory
import ad.material.utils.ReflectUtils

/**
 * Open, so a subclass can reuse these field paths and override only the ones that differ.
 */
open class TTMFactory3311: TTMFactory() {
    override val TAG: String
        get() = super.TAG + "-3311"

    /**
     * Because runCatching is inline, each return inside its block leaves this method directly with
     * the factory's result, and getOrElse runs only when something inside throws.
     */
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // A negative id stops the method before any reflection, so this case prints no stack
        // trace.
        if (adn < 0) {
            return ""
        }
        return runCatching {
            var realAd: Any? = null
            // getDeclaredField throws NoSuchFieldException when the class has no field 'a', which
            // lands in getOrElse; a null ad instead makes the chain yield null, so the factory
            // receives null.
            val ad2Field = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }
            val ad2Value = ad2Field?.get(ad)

            // Each branch reads field 'a' one level further down, and the path is the same for all
            // three ids; only the target factory differs. An id of 5, for example, matches no
            // branch and falls through to the empty string.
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
            // Exceptions from reflection or from a factory are printed and swallowed, so a caller
            // sees the same "" for a failure as for an unknown network.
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
            // Reward video ads take a longer path than native express ads: field 'b' of the ad,
            // then field 'N' of that value, then field 'a'.
            val biddingAdField = ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }
            val biddingAdValue = biddingAdField?.get(ad)
            // Field 'N' is looked up through ReflectUtils.getFiledAll rather than
            // getDeclaredField; if that returns null, btoBgBeginValue is null and each branch
            // passes null to its factory instead of throwing.
            val btoBgBeginField = ReflectUtils.getFiledAll(biddingAdValue?.javaClass, "N")?.apply { isAccessible = true }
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
     * Splash ads follow the same 'b', 'N', 'a' path as reward video ads; only the factory methods
     * called at the end differ.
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
            // TTMFactory3500 reads field 'J' at this step instead of 'N'.
            val btoBgBeginField = ReflectUtils.getFiledAll(biddingAdValue?.javaClass, "N")?.apply { isAccessible = true }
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
            it.printStackTrace()
            return ""
        }
    }
}
