/*
 * Extracts ad material for a later SDK version with the same id-based routing as the other
 * versioned subclass. It calls format-specific methods of GdtFactory, TTFactory and KsFactory and
 * logs each result under TAG before returning it. Native ads arrive as a Pair whose second element
 * supplies the network id and whose first element holds the fields that are read. Negative ids
 * return an empty string without logging.
 */
package ad.material.factory.topon

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory
import android.util.Log

class TopOnFactory5980:TopOnFactory() {

    override val TAG: String
    get() = super.TAG+"-5800"

    override fun analyseTTNativeExpressAd(ad: Any?): String {

        // A non-Pair argument gives null here, so both elements are null and the id lookup returns
        // -1.
        val adWithContext = ad as? Pair<Any?,Any?>?
        val adnAd = adWithContext?.first
        val adnAd2 = adWithContext?.second

        val adn = getAdNetworkPlatformId(adnAd2)
        if(adn<0) return ""
        // Starts empty, so a caught error or an unknown id still logs and returns an empty string.
        var result = ""
        try {
            // For example, a Pair whose second element reports id 15 sends field a of the first
            // element to TTFactory.
            result = when(adn){
                8->{
                    GdtFactory.instance.analyseNativeExpressAdView(adnAd?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(adnAd))
                }
                15->{
                    TTFactory.instance.analyseTTNativeExpressAd(adnAd?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adnAd))
                }
                28->{
                    KsFactory.instance.analyseNativeExpressAdView(adnAd?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(adnAd))
                }
                else-> ""
            }
        }catch (err:Throwable){
            err.printStackTrace()
        }
        // The result is logged even when empty, so blank results stay visible.
        Log.d(TAG, "native = $result")
        return result
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {

        val adn = getAdNetworkPlatformId(ad)
        if(adn<0) return ""
        // This read is outside the try, so a missing field throws to the caller.
        val adnAd = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad)
        var result = ""
        try {
            result = when(adn){
                8->{
                    // Each network reads a different inner field for reward ads: a, h or f.
                    GdtFactory.instance.analyseRewardVideoAd(adnAd?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(adnAd))
                }
                15->{
                    TTFactory.instance.analyseTTRewardVideoAd(adnAd?.javaClass?.getDeclaredField("h")?.apply { isAccessible = true }?.get(adnAd))
                }
                28->{
                    KsFactory.instance.analyseRewardVideoAd(adnAd?.javaClass?.getDeclaredField("f")?.apply { isAccessible = true }?.get(adnAd))
                }
                else-> ""
            }
        }catch (err:Throwable){
            err.printStackTrace()
        }
        Log.d(TAG, "reward = $result")
        return result
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if(adn<0) return ""
        // Splash ads unwrap field a, then read inner fields h, d or b depending on the network.
        val adnAd = ad?.javaClass?.getDeclaredField("a")?.apply { isAccessible = true }?.get(ad)
        var result = ""
        try {
            result = when(adn){
                8->{
                    GdtFactory.instance.analyseSplashAd(adnAd?.javaClass?.getDeclaredField("h")?.apply { isAccessible = true }?.get(adnAd))
                }
                15->{
                    TTFactory.instance.analyseTTSplashAd(adnAd?.javaClass?.getDeclaredField("d")?.apply { isAccessible = true }?.get(adnAd))
                }
                28->{
                    KsFactory.instance.analyseSplashAd(adnAd?.javaClass?.getDeclaredField("b")?.apply { isAccessible = true }?.get(adnAd))
                }
                else-> ""
            }
        }catch (err:Throwable){
            err.printStackTrace()
        }
        Log.d(TAG, "splash = $result")
        return result
    }
}
