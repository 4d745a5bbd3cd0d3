/*
 * For a non-null ad, calls MaterialUtils.getKs with the ad's runtime class, the ad and the check
 * that fits the ad kind, then sends the result to the matching KsFactory parser. A null ad gives
 * an empty string.
 */
package ad.material.factory.ks

import ad.material.utils.MaterialUtils
import org.json.JSONException
import org.json.JSONObject

internal class KsFactoryDefault : KsFactory() {
    override fun analyseNativeExpressAdView(adView: Any?): String {
        if (null != adView) {
            val value = MaterialUtils.getKs(adView.javaClass, adView, defaultCheck)
            val info = parseExpress(value.toString())
            if (null != info) {
                return info
            }
        }
        return ""
    }

    override fun analyseRewardVideoAd(ad: Any?): String {
        if (null != ad) {
            val value = MaterialUtils.getKs(ad.javaClass, ad, defaultCheck)
            val info = parseReward(value.toString())
            if (null != info) {
                return info
            }
        }
        return ""
    }

    @Throws(JSONException::class)
    override fun analyseSplashAd(ad: Any?): String {
        if (null != ad) {
            val value: Any? = MaterialUtils.getKs(ad.javaClass, ad, splashCheck)
            // The value must be a JSONObject with a non-empty adInfo array, and only its first
            // entry is parsed. A missing or empty array throws JSONException.
            val temp = (value as JSONObject).getJSONArray("adInfo").getJSONObject(0)
            val info = parseSplash(temp.toString())
            if (null != info) {
                return info
            }
        }
        return ""
    }

}
