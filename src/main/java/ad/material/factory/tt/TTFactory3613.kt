package ad.material.factory.tt

import android.util.Log

class TTFactory3613: TTFactory() {

    /**
     * Logs from this class, including those from the shared parsers, carry the -3613 suffix.
     */
    public override val TAG: String
        get() = super.TAG + "-3613"

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        kotlin.runCatching {
            // The field is looked up on a fixed SDK class rather than on ad's own class, so get
            // fails unless ad is an instance of that class.
            val cField = Class.forName("com.bytedance.sdk.openadsdk.core.nativeexpress.k").getDeclaredField("c")
            cField.isAccessible = true
            val o =cField.get(ad)
            val result = o.javaClass.getMethod("aO").invoke(o).toString()
            Log.d(TAG, "TYPE7 = $result")
            // Returns from the whole method out of the runCatching lambda; failures fall through
            // silently to the empty string below.
            return parseNativeExpressAd(result)
        }
        return ""
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        kotlin.runCatching {
            // Unlike the native path, the field is looked up on ad's runtime class.
            val o = ad?.javaClass?.getDeclaredField("b")?.run {
                isAccessible = true
                get(ad)
            }
            val result = o?.javaClass?.getMethod("aO")?.invoke(o).toString()
            Log.d(TAG, "TYPE9 = $result")
            return parseVideo(result)
        }
        return ""
    }

    override fun analyseTTFullScreenVideoAd(ad: Any?): String {
        kotlin.runCatching {
            val bField = ad?.javaClass?.getDeclaredField("b")
            bField?.isAccessible = true
            val o =bField?.get(ad)
            val result = o?.javaClass?.getMethod("aO")?.invoke(o).toString()
            Log.d(TAG, "TYPE10 = $result")
            return parseVideo(result)
        }.onFailure {
            it.printStackTrace()
        }
        return ""
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        runCatching {
            ad?.javaClass?.getDeclaredField("e")?.let { field ->
                field.isAccessible = true
                // A null field value skips parsing, and the method returns the empty string.
                field[ad]?.let {
                    val result = it.javaClass.getMethod("aO").invoke(it).toString()
                    Log.d(TAG, "TYPE14 = $result")
                    return parseSplash(result)
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
        return ""
    }
}
