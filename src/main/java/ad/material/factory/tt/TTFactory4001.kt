/*
 * Hands the ad object, its class and the inherited defaultCheck to MaterialUtils.getByteDance and
 * parses what comes back, so no field or getter names are fixed here. Each override logs the raw
 * value under its own type label, and the class is open so it can be subclassed.
 */
package ad.material.factory.tt

import ad.material.utils.MaterialUtils

import android.util.Log

open class TTFactory4001 : TTFactory() {

    override val TAG: String
        get() = super.TAG + "-4001"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        var info: Any? = ""
        // The runCatching result is dropped: a failure or a null ad leaves info as the empty
        // string, which is still parsed, and an exception thrown by the parser itself is not
        // caught.
        kotlin.runCatching {
            ad?.let {
                val json = MaterialUtils.getByteDance(it.javaClass, ad, defaultCheck)
                Log.d(TAG, "TYPE7  = $json")
                info = json?.toString() ?: ""
            }
        }
        // The cast holds because info is only ever assigned strings.
        return parseNativeExpressAd(info as String)
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        var info: Any? = ""
        kotlin.runCatching {
            ad?.let {
                val json = MaterialUtils.getByteDance(it.javaClass, ad, defaultCheck)
                Log.d(TAG, "TYPE9  = $json")
                info = json?.toString() ?: ""
            }
        }
        return parseVideo(info as String)
    }

    override fun analyseTTFullScreenVideoAd(ad: Any?): String {
        var info: Any? = ""
        kotlin.runCatching {
            ad?.let {
                val json = MaterialUtils.getByteDance(it.javaClass, ad, defaultCheck)
                Log.d(TAG, "TYPE10  = $json")
                info = json?.toString() ?: ""
            }
        }
        return parseVideo(info as String)
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        var info: Any? = ""
        kotlin.runCatching {
            ad?.let {
                val json = MaterialUtils.getByteDance(it.javaClass, ad, defaultCheck)
                Log.d(TAG, "TYPE14  = $json")
                info = json?.toString() ?: ""
            }
        }
        return parseSplash(info as String)
    }
}
