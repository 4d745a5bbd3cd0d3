/*
 * Does the same reflective extraction as the sibling factories for another SDK build. Every
 * override reads a private field declared on ad's own runtime class, invokes the public getter aV
 * on the value held there and passes the resulting string to the matching inherited parser. Any
 * exception ends as an empty string.
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3803 : TTFactory() {

    override val TAG: String
        get() = super.TAG + "-3803"

    // Reads the ad's meta object through reflection and parses the JSON it returns
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "c" to "aV"
            val clz = ad?.javaClass

            // getDeclaredField sees only fields declared on that exact class, so a subclass of the
            // expected ad type throws NoSuchFieldException and the result becomes an empty string.
            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            val get = apk?.javaClass?.getMethod(fucName)
            val info = get?.invoke(apk).toString()
            Log.d(TAG, "TYPE7 = $info")
            parseNativeExpressAd(info)
        }.getOrDefault("")
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "b" to "aV"
            val clz = ad?.javaClass

            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            val get = apk?.javaClass?.getMethod(fucName)
            val info = get?.invoke(apk).toString()
            Log.d(TAG, "TYPE9 = $info")
            parseVideo(info)
        }.getOrDefault("")
    }

    override fun analyseTTFullScreenVideoAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "b" to "aV"
            val clz = ad?.javaClass

            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            val get = apk?.javaClass?.getMethod(fucName)
            val info = get?.invoke(apk).toString()
            Log.d(TAG, "TYPE10 = $info")
            // Unlike the reward path, a failure here is also printed before the method falls back
            // to an empty string.
            val json = parseVideo(info)
            json

        }.onFailure(Throwable::printStackTrace).getOrDefault("")
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "e" to "aV"
            val clz = ad?.javaClass

            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            // Without a meta object there is nothing to parse
            apk?.let {
                // If the field holds null, let returns null, runCatching succeeds with null and
                // the trailing elvis turns it into an empty string, so the text "null" is never
                // parsed here, unlike in the video paths.
                val info = it.javaClass.getMethod(fucName).invoke(apk).toString()
                Log.d(TAG, "TYPE14 = $info")
                val json = parseSplash(info)
                json
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("") ?: ""
    }
}
