/*
 * Pulls an ad's raw meta string out of the ad SDK object by reflection and hands it to the parsers
 * inherited from TTFactory, one override per ad kind. Each override reads one private field, calls
 * the public getter named aP on the object held there, logs the string and parses it, and the tag
 * suffix marks those log lines. Any exception inside runCatching turns the result into an empty
 * string.
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3701 : TTFactory() {

    override val TAG: String
        get() = super.TAG + "-3701"

    // Reads the ad's meta object through reflection and parses the JSON it returns
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        return kotlin.runCatching {
            // The field is looked up on the named class, not on ad's own class, so ad must be an
            // instance of that class; otherwise, or when ad is null, Field.get throws and the
            // method returns an empty string.
            val (clsName, filedName) = "com.bytedance.sdk.openadsdk.core.nativeexpress.q" to "c"
            val clz = Class.forName(clsName)

            val apkField = clz.getDeclaredField(filedName)
            apkField.isAccessible = true
            val apk = apkField[ad]
            val get = apk.javaClass.getMethod("aP")
            val info = get.invoke(apk).toString()
            Log.d(TAG, "TYPE7 = $info")
            parseNativeExpressAd(info)
        }.getOrDefault("")
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "b" to "aP"
            val clz = ad?.javaClass

            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            val get = apk?.javaClass?.getMethod(fucName)
            // When ad or the field value is null, the safe-call chain yields null and toString
            // turns it into the text "null", which still goes to parseVideo.
            val info = get?.invoke(apk).toString()
            Log.d(TAG, "TYPE9 = $info")
            parseVideo(info)
        }.getOrDefault("")
    }

    override fun analyseTTFullScreenVideoAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "b" to "aP"
            val clz = ad?.javaClass

            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            val get = apk?.javaClass?.getMethod(fucName)
            val info = get?.invoke(apk).toString()
            Log.d(TAG, "TYPE10 = $info")
            val json = parseVideo(info)
            json

        }.onFailure(Throwable::printStackTrace).getOrDefault("")
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "e" to "aP"
            val clz = ad?.javaClass

            val apkField = clz?.getDeclaredField(filedName)
            apkField?.isAccessible = true
            val apk = apkField?.get(ad)
            // Without a meta object there is nothing to parse
            apk?.let {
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
