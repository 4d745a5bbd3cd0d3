/*
 * Unwraps an ad object through nested private fields by reflection and passes the inner ad to a
 * per-network factory, which builds the analysis string. Each analyse method first asks the
 * inherited getAdNetworkPlatformId for a network id and returns "" when it is negative. It then
 * walks a field chain and sends the result to TTFactory for id 1, GdtFactory for 3 and KsFactory
 * for 7. Native express ads read field "a" twice, while reward video and splash ads read "b", then
 * "N", then "a". Any failure along the chain returns "" instead of throwing.
 */
package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory
import ad.material.utils.ReflectUtils

class TTMFactory3510 : TTMFactory() {
    /**
     * Appends "-3510" to the parent's tag so log output from this subclass can be told apart.
     */
    override val TAG: String
        get() = super.TAG + "-3510"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // With a negative id no field access is attempted at all.
        if (adn < 0) return ""
        return try {
            // getDeclaredField searches only the runtime class itself, so a field "a" declared in
            // a superclass raises NoSuchFieldException, which is caught below. isAccessible is set
            // because get on a private field would otherwise throw IllegalAccessException.
            val adWrapper = ad?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(ad)
            // The when below is the value of the try. An id such as 2 matches no branch and yields
            // "" even though the wrapper was already read.
            val realAd: Any?
            when (adn) {
                1 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    TTFactory.getInstance().analyseTTNativeExpressAd(realAd)
                }
                3 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    GdtFactory.getInstance().analyseNativeExpressAdView(realAd)
                }
                7 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    KsFactory.getInstance().analyseNativeExpressAdView(realAd)
                }
                else -> ""
            }
        } catch (throwable: Throwable) {
            // Catching Throwable also covers errors thrown inside the downstream factory. A null
            // anywhere in the chain is not caught here; it reaches the factory as null.
            throwable.printStackTrace()
            ""
        }
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) return ""
        return try {
            // Reward ads sit one level deeper: field "b" holds an intermediate object, and its "N"
            // field is the wrapper.
            val bidingAd = ad?.javaClass?.getDeclaredField("b")?.also { it.isAccessible = true }?.get(ad)
            // Field "N" is looked up through ReflectUtils.getFiledAll instead of getDeclaredField.
            val adWrapper = ReflectUtils.getFiledAll(bidingAd?.javaClass, "N")
                ?.also { it.isAccessible = true }
                ?.get(bidingAd)
            val realAd: Any?
            when (adn) {
                1 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    TTFactory.getInstance().analyseTTRewardVideoAd(realAd)
                }
                3 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    GdtFactory.getInstance().analyseRewardVideoAd(realAd)
                }
                7 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    KsFactory.getInstance().analyseRewardVideoAd(realAd)
                }
                else -> ""
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            ""
        }
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) return ""
        return try {
            // Uses the same "b", "N", "a" chain as the reward path and differs only in which
            // factory splash method gets the inner ad.
            val bidingAd = ad?.javaClass?.getDeclaredField("b")?.also { it.isAccessible = true }?.get(ad)
            val adWrapper = ReflectUtils.getFiledAll(bidingAd?.javaClass, "N")
                ?.also { it.isAccessible = true }
                ?.get(bidingAd)
            val realAd: Any?
            when (adn) {
                1 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    TTFactory.getInstance().analyseTTSplashAd(realAd)
                }
                3 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    GdtFactory.getInstance().analyseSplashAd(realAd)
                }
                7 -> {
                    realAd = adWrapper?.javaClass?.getDeclaredField("a")?.also { it.isAccessible = true }?.get(adWrapper)
                    KsFactory.getInstance().analyseSplashAd(realAd)
                }
                else -> ""
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            ""
        }
    }
}
