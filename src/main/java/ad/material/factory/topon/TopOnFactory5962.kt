/*
 * Extracts material from mediated ads for one SDK version. It reads the network id, pulls the
 * wrapped network object out of fixed private fields by reflection, and hands it to GdtFactory,
 * TTFactory or KsFactory. Unknown ids, a negative id and any error inside the try all return an
 * empty string. Reward and splash ads are first unwrapped through field a, then through a
 * per-network field.
 */
package ad.material.factory.topon

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory

class TopOnFactory5962:TopOnFactory() {

    override val TAG: String
    get() = super.TAG+"-5962"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // A negative id means it could not be read, so no fields are reflected.
        if(adn<0) return ""
        try {
            return when(adn){
                // Ids 8, 15 and 28 are the only routed networks, and each field name must match
                // the classes of this SDK version exactly.
                8->{
                    GdtFactory.instance.analyseNativeExpressAdView(ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad))
                }
                15->{
                    TTFactory.instance.analyseTTNativeExpressAd(ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad))
                }
                28->{
                    KsFactory.instance.analyseNativeExpressAdView(ad?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(ad))
                }
                else-> ""
            }
        }catch (err:Throwable){
            // Errors are only printed, and control falls through to the empty result.
            err.printStackTrace()
        }
        return ""
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if(adn<0) return ""

        // This read is outside the try, so a missing field a throws to the caller instead of
        // returning an empty string.
        val adnAd = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad)

        try {
            return when(adn){
                8->{
                    GdtFactory.instance.analyseNativeExpressAdView(adnAd?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adnAd))
                }
                15->{
                    TTFactory.instance.analyseTTNativeExpressAd(adnAd?.javaClass?.getDeclaredField("h")?.apply { isAccessible = true }?.get(adnAd))
                }
                28->{
                    KsFactory.instance.analyseNativeExpressAdView(adnAd?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(adnAd))
                }
                else-> ""
            }
        }catch (err:Throwable){
            err.printStackTrace()
        }
        return ""
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if(adn<0) return ""

        // This uses the same two-step unwrap as reward ads, but the inner fields differ per
        // network: g, d and b.
        val adnAd = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad)

        try {
            return when(adn){
                8->{
                    GdtFactory.instance.analyseNativeExpressAdView(adnAd?.javaClass?.getDeclaredField("g")?.apply { isAccessible = true }?.get(adnAd))
                }
                15->{
                    TTFactory.instance.analyseTTNativeExpressAd(adnAd?.javaClass?.getDeclaredField("d")?.apply { isAccessible = true }?.get(adnAd))
                }
                28->{
                    KsFactory.instance.analyseNativeExpressAdView(adnAd?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(adnAd))
                }
                else-> ""
            }
        }catch (err:Throwable){
            err.printStackTrace()
        }
        return ""
    }
}
