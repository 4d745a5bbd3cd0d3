/*
 * Does reflective meta extraction for a build whose getter is named bl. The native express path
 * checks two holder classes in order: the helper reads from the first and gives null or an empty
 * string when that fails, and only then does the main override read the second class's field. The
 * other ad kinds read a field on ad's own class as the sibling factories do. Every failure ends as
 * an empty string.
 */
package ad.material.factory.tt

import android.util.Log

class TTFactory3900 : TTFactory() {

    override val TAG: String
        get() = super.TAG + "-3900"

    // Tries the native express holder first and falls back to the older one
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        return kotlin.runCatching {
            var info = analyseTTNativeExpressAd2(ad)
            // Null comes from a field or getter that yields null, and an empty string comes from
            // the helper's catch; either case sends the lookup to the second holder class.
            if(null==info || info.isEmpty()){
                val (clsName, filedName) = "com.bytedance.sdk.openadsdk.core.j.b" to "c"
                val clz = Class.forName(clsName)

                val apkField = clz.getDeclaredField(filedName)
                apkField.isAccessible = true
                val apk = apkField[ad]
                val get = apk?.javaClass?.getMethod("bl")
                // Unlike in the helper, toString runs on a possibly null result, so a null field
                // leaves info as the text "null", which is parsed rather than retried.
                info = get?.invoke(apk).toString()
                Log.d(TAG, "TYPE7 = $info")
            }
            parseNativeExpressAd(info)
        }.getOrDefault("")
    }
    private fun analyseTTNativeExpressAd2(ad: Any?): String? {
        return try {
                val (clsName, filedName) = "com.bytedance.sdk.openadsdk.core.nativeexpress.r" to "c"
                val clz = Class.forName(clsName)

                val apkField = clz.getDeclaredField(filedName)
                apkField.isAccessible = true
                val apk = apkField[ad]
                val get = apk?.javaClass?.getMethod("bl")
                // The trailing safe call keeps a null result null, so the caller can tell it apart
                // and try the other holder.
                val info = get?.invoke(apk)?.toString()
                Log.d(TAG, "TYPE7 2 = $info")
                info
        }catch (e:Throwable){
            kotlin.Result.failure<String?>(e)
            ""
        }
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        return kotlin.runCatching {
            val (filedName, fucName) = "b" to "bl"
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
            val (filedName, fucName) = "b" to "bl"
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
            val (filedName, fucName) = "e" to "bl"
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
