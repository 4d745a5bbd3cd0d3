/*
 * Turns the JSON strings an ad SDK reports for native, video and splash ads into one compact JSON
 * string with short keys: t for title, d for description, i/i2/i3… for images, v for video, d_n
 * for developer name and a_n for app name. Each parse method fills the text and media keys, then
 * calls getAppInfo for the two names, which in turn calls excludeInfo to drop fields by bitmask.
 * The companion chooses one subclass once, by the SDK version read through reflection.
 */
package ad.material.factory.tt

import ad.ac.material.core.ADMA
import ad.material.utils.MaterialUtils
import android.net.Uri
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * Subclasses supply the four analyse methods; TAG is open so they can log under their own tag.
 */
abstract class TTFactory {
    open val TAG: String = "TTAdMaterial"

    /**
     * 解析从 SDK 拿到的原生广告数据
     */
    protected fun parseNativeExpressAd(result: String?): String {
        // Null or empty input gives an empty string rather than an empty JSON object.
        if (result.isNullOrEmpty()) return ""
        val inputJson = JsonParser().parse(result).asJsonObject
        val outputJson = JsonObject()
        outputJson.addProperty("t", inputJson["title"]?.asString ?: "")
        outputJson.addProperty("d", inputJson["description"]?.asString ?: "")
        // Image keys follow their array position: the first url goes to "i", the second to "i2",
        // the third to "i3".
        inputJson.getAsJsonArray("image").forEachIndexed { index, item ->
            outputJson.addProperty("i${if (index == 0) "" else "${index + 1}"}", item.asJsonObject["url"].asString ?: "")
        }
        // Runs after the image loop, so a video cover_url replaces whatever the first image put
        // under "i".
        inputJson.get("video")?.asJsonObject?.let { videoInfoJson ->
            outputJson.addProperty("v", videoInfoJson.get("video_url").asString ?: "")
            outputJson.addProperty("i", videoInfoJson.get("cover_url").asString ?: "")
        }
        getAppInfo(outputJson, inputJson)
        return outputJson.toString()
    }

    /**
     * 解析从 SDK 拿到的视频数据(插屏、激励)
     */
    protected fun parseVideo(result: String?): String {
        if (result.isNullOrEmpty()) return ""
        val inputJson = JsonParser().parse(result).asJsonObject
        val outputJson = JsonObject()
        outputJson.addProperty("t", inputJson["title"]?.asString ?: "")
        outputJson.addProperty("d", inputJson["description"]?.asString ?: "")
        inputJson.get("video")?.asJsonObject?.let { videoInfoJson ->
            outputJson.addProperty("v", videoInfoJson.get("video_url").asString ?: "")
            outputJson.addProperty("i", videoInfoJson.get("cover_url").asString ?: "")
        }
        getAppInfo(outputJson, inputJson)
        return outputJson.toString()
    }

    /**
     * 解析从 SDK 拿到的开屏数据
     */
    protected fun parseSplash(result: String?): String {
        if (result.isNullOrEmpty()) return ""
        val inputJson = JsonParser().parse(result).asJsonObject
        val outputJson = JsonObject()
        outputJson.addProperty("t", inputJson["title"]?.asString ?: "")
        outputJson.addProperty("d", inputJson["description"]?.asString ?: "")
        if (inputJson.has("image")) {
            val imageJson = inputJson["image"]
            val imageInfoJson = when {
                imageJson.isJsonObject -> imageJson.asJsonObject
                // Only the first element of an image array is used, so a splash ad never gets "i2"
                // or later keys.
                imageJson.isJsonArray -> imageJson.asJsonArray.get(0).asJsonObject
                else -> null
            }
            imageInfoJson?.let {
                outputJson.addProperty("i", it["url"].asString ?: "")
            }
        }
        getAppInfo(outputJson, inputJson)
        return outputJson.toString()
    }

    /**
     * Fills d_n and a_n from sources in fixed order. app_manage always writes; dynamic_creative,
     * the endcard query, the target_url search link and finally the top-level "source" each fill a
     * name only while it is still missing or empty. For example, an empty app_manage app_name and
     * an endcard with app_name=X give a_n X.
     */
    protected fun getAppInfo(out: JsonObject, input: JsonObject) {
        input.get("app_manage")?.asJsonObject?.let { appManageJson ->
            Log.d(TAG, "app_manage = $appManageJson")
            out.addProperty("d_n", appManageJson.get("developer_name")?.asString ?: "")
            out.addProperty("a_n", appManageJson.get("app_name")?.asString ?: "")
        }
        // dynamic_creative holds a JSON document encoded as a string, so it is parsed a second
        // time.
        input.get("tpl_info")?.asJsonObject?.get("dynamic_creative")?.asString?.let {
            val creativeJson = JsonParser().parse(it).asJsonObject
            Log.d(TAG, "dynamic_creative = $it")
            if (out["d_n"]?.asString.isNullOrEmpty()) {
                out.addProperty("d_n", creativeJson.get("developer_name")?.asString ?: "")
            }
            if (out["a_n"]?.asString.isNullOrEmpty()) {
                out.addProperty("a_n", creativeJson.get("app_name")?.asString ?: "")
            }
        }
        input.get("video")?.asJsonObject?.get("endcard")?.asString?.let {
            val endCardUrl = Uri.parse(it)
            Log.d(TAG, "endcard = $it")
            if (out["d_n"]?.asString.isNullOrEmpty()) {
                out.addProperty("d_n", endCardUrl.getQueryParameter("developer_name") ?: "")
            }
            if (out["a_n"]?.asString.isNullOrEmpty()) {
                out.addProperty("a_n", endCardUrl.getQueryParameter("app_name") ?: "")
            }
        }
        var apkSource: String? = null
        var keyWord: String? = null
        input.get("target_url")?.asString?.let {
            Log.d(TAG, "target_url = $it")
            // A target_url that fails to parse is ignored rather than aborting the whole
            // conversion.
            runCatching { Uri.parse(it) }.getOrNull()?.let { target ->
                if (target.host != null && target.host.contains("toutiao.com") && target.pathSegments?.contains("search") == true) {
                    Log.d(TAG, "pangolin search")
                    apkSource = target.getQueryParameter("source")
                    keyWord = target.getQueryParameter("keyword")
                }
            }
        }
        Log.d(TAG, "source = $apkSource")
        Log.d(TAG, "keyWord = $keyWord")
        val dSource = out["d_n"]?.asString
        // After these two steps both d_n and a_n exist, as an empty string if every source was
        // missing.
        if (dSource.isNullOrEmpty()) out.addProperty("d_n", apkSource ?: input.get("source")?.asString ?: "")
        if (out.get("a_n")?.asString.isNullOrEmpty()) {
            out.addProperty("a_n", keyWord ?: input.get("source")?.asString ?: "")
        }
        // Exclusion runs last, so removed fields stay removed whichever parse method called.
        excludeInfo(out)
    }

    /**
     * 排除[ADMA.exclude]中的指定数据
     */
    protected fun excludeInfo(out: JsonObject) {
        Log.d(TAG, "INFO = $out")
        // Each bit of ADMA.exclude removes one field: 1 t, 2 d, 4 every image key, 8 v, 16 a_n, 32
        // d_n. For example, 5 removes t and all "i" keys.
        if (ADMA.exclude and 1 == 1) {
            out.remove("t")
        }
        if (ADMA.exclude and 2 == 2) {
            out.remove("d")
        }
        if (ADMA.exclude and 4 == 4) {
            // Keys are removed through the iterator, not with out.remove inside the loop, so the
            // key set is not changed behind the iteration.
            val ii = out.keySet().iterator()
            while (ii.hasNext()) {
                if (ii.next().startsWith("i")) ii.remove()
            }
        }
        if (ADMA.exclude and 8 == 8) {
            out.remove("v")
        }
        if (ADMA.exclude and 16 == 16) {
            out.remove("a_n")
        }
        if (ADMA.exclude and 32 == 32) {
            out.remove("d_n")
        }
    }

    abstract fun analyseTTNativeExpressAd(ad: Any?): String
    abstract fun analyseTTRewardVideoAd(ad: Any?): String
    abstract fun analyseTTFullScreenVideoAd(ad: Any?): String
    abstract fun analyseTTSplashAd(ad: Any?): String

    companion object {
        val defaultCheck = object : MaterialUtils.Check {
            override fun check(value: Any?): Boolean {
                // Accepts only an org.json JSONObject that has "interaction_type" and lacks
                // "language"; anything else fails.
                return if (value is JSONObject) {
                    value.has("interaction_type") && !value.has("language")
                } else false
            }
        }
        private val factory by lazy {
            // Any failure of the reflective lookup, such as a missing class or method, leaves the
            // version empty, which selects TTFactoryDefault.
            val version = runCatching {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk").let { sdkClass ->
                    sdkClass.getMethod("getAdManager").invoke(null).let {
                        it.javaClass.getMethod("getSDKVersion").invoke(it).toString()
                    }
                }
            }.getOrNull() ?: ""
            Log.d("TTAdMaterial", " version -> $version")
            when (version) {
                "3.6.1.3" -> {
                    TTFactory3613()
                }
                "3.7.0.1" -> {
                    TTFactory3701()
                }
                "3.8.0.3" -> {
                    TTFactory3803()
                }
                "3.9.0.0" -> {
                    TTFactory3900()
                }
                "4.0.0.1" -> {
                    TTFactory4001()
                }
                else -> {
                    TTFactoryDefault()
                }
            }
        }

        /**
         * Every read returns the same lazily built factory, so the version is detected once per
         * process.
         */
        val instance: TTFactory
            get() = factory
    }

}
