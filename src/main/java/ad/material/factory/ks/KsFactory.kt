/*
 * Turns the JSON found inside an ad object into a short JSON string of its creative fields. A
 * subclass finds the ad's JSON and passes its text to parseExpress, parseReward or parseSplash.
 * Each parser reads adBaseInfo and the first adMaterialInfo.materialFeature entry, writes short
 * keys, and hands the result to excludeInfo, which removes keys according to the bits of
 * ADMA.exclude. The companion holds one lazily built KsFactoryDefault and two Check objects used
 * for the lookup.
 */
package ad.material.factory.ks

import ad.ac.a.d.ADMA
import ad.material.utils.MaterialUtils
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONException
import org.json.JSONObject

internal abstract class KsFactory {
    open val TAG = "KsMaterial"
    abstract fun analyseNativeExpressAdView(adView: Any?): String
    abstract fun analyseRewardVideoAd(ad: Any?): String
    @Throws(JSONException::class)
    abstract fun analyseSplashAd(ad: Any?): String

    /**
     * Null or empty input gives an empty string. Otherwise the input must parse to an object that
     * holds both adBaseInfo and adMaterialInfo objects, because neither is null-checked.
     */
    protected fun parseExpress(result: String?): String {
        var result = result
        if (result == null || result.length == 0) return ""
        val obj = JsonParser().parse(result).asJsonObject
        val base_info = obj.getAsJsonObject("adBaseInfo")
        var corporation_name = base_info["corporationName"]?.asString ?: ""
        val appname=base_info["appName"]?.asString ?: ""
        // When corporationName is missing or empty, productName is used, so d_n holds the
        // advertiser or else the product name.
        if (corporation_name.length == 0) {
            corporation_name = base_info["productName"]?.asString ?: ""
        }
        val desc = base_info["adDescription"]?.asString ?: ""
        var i = ""
        val material = obj.getAsJsonObject("adMaterialInfo")
        if (material.has("materialFeature")) {
            val features = material.getAsJsonArray("materialFeature")
            // Only the first feature is read; an empty array leaves i empty.
            if (features.size() > 0) {
                i = features[0].asJsonObject["materialUrl"].asString
            }
        }
        // Example:
        // {adBaseInfo:{appName:A,adDescription:D,productName:P},adMaterialInfo:{materialFeature:[{materialUrl:U}]}}
        // yields {"i":"U","d":"D","d_n":"P","a_n":"A"} before exclusion.
        val out = JsonObject()
        out.addProperty("i", i)
        out.addProperty("d", desc)
        out.addProperty("d_n", corporation_name)
        out.addProperty("a_n",appname)
        excludeInfo(out)
        result = out.toString()
        return result
    }

    /**
     * Reads the same way as parseExpress, but the first feature gives both the video (materialUrl,
     * key v) and its cover image (coverUrl, key i).
     */
    protected fun parseReward(result: String?): String {
        var result = result
        if (result == null || result.length == 0) return ""
        val obj = JsonParser().parse(result).asJsonObject
        val base_info = obj.getAsJsonObject("adBaseInfo")
        var corporation_name = base_info["corporationName"]?.asString ?: ""
        val appname=base_info["appName"]?.asString ?: ""
        if (corporation_name.length == 0) {
            corporation_name = base_info["productName"]?.asString ?: ""
        }
        val desc = base_info["adDescription"]?.asString ?: ""
        var video: String = ""
        var pic = ""
        val material = obj.getAsJsonObject("adMaterialInfo")
        if (material.has("materialFeature")) {
            val features = material.getAsJsonArray("materialFeature")
            if (features.size() > 0) {
                val feature = features[0].asJsonObject
                video = feature["materialUrl"].asString
                // The feature must carry both materialUrl and coverUrl; if either is missing, this
                // line throws instead of leaving the value empty.
                pic = feature["coverUrl"].asString
            }
        }
        val out = JsonObject()
        out.addProperty("i", pic)
        out.addProperty("v", video)
        out.addProperty("d", desc)
        out.addProperty("d_n", corporation_name)
        out.addProperty("a_n",appname)
        excludeInfo(out)
        result = out.toString()
        return result
    }

    /**
     * Reads the same way as parseExpress; its input is the first adInfo entry that analyseSplashAd
     * extracted.
     */
    protected fun parseSplash(result: String?): String {
        var result = result
        if (result == null || result.length == 0) return ""
        val obj = JsonParser().parse(result).asJsonObject
        val base_info = obj.getAsJsonObject("adBaseInfo")
        var corporation_name = base_info["corporationName"]?.asString ?: ""
        val appname=base_info["appName"]?.asString ?: ""
        if (corporation_name.length == 0) {
            corporation_name = base_info["productName"]?.asString ?: ""
        }
        val desc = base_info["adDescription"]?.asString ?: ""
        var i = ""
        val material = obj.getAsJsonObject("adMaterialInfo")
        if (material.has("materialFeature")) {
            val features = material.getAsJsonArray("materialFeature")
            if (features.size() > 0) {
                i = features[0].asJsonObject["materialUrl"].asString
            }
        }
        val out = JsonObject()
        out.addProperty("i", i)
        out.addProperty("d", desc)
        out.addProperty("d_n", corporation_name)
        out.addProperty("a_n",appname)
        excludeInfo(out)
        result = out.toString()
        return result
    }

    // Drops output fields according to the exclusion bit mask in ADMA.
    private fun excludeInfo(out: JsonObject) {
        Log.d(TAG, "INFO = $out")
        // Each bit acts on its own. For example, exclude = 6 (2 + 4) drops d and i, and keeps d_n,
        // a_n and v.
        if (ADMA.exclude and 1 == 1) {
            out.remove("t")
        }
        if (ADMA.exclude and 2 == 2) {
            out.remove("d")
        }
        // Removes every key that starts with i, not only i. It deletes through the iterator
        // because removing from out while looping over keySet would break the iteration.
        if (ADMA.exclude and 4 == 4) {
            val its = out.keySet().iterator()
            while (its.hasNext()) {
                val key = its.next()
                if (key.startsWith("i")) {
                    its.remove()
                }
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

    companion object {
        /**
         * Created on first access and shared by every caller of instance.
         */
        private val factory: KsFactory by lazy { KsFactoryDefault() }

        val instance: KsFactory
            get() = factory

        /**
         * Accepts only an org.json JSONObject that has an adBaseInfo key; any other value,
         * including null, is rejected.
         */
        val defaultCheck: MaterialUtils.Check = object : MaterialUtils.Check {
            override fun check(value: Any?): Boolean {
                if (value is JSONObject) {
                    return value.has("adBaseInfo")
                }
                return false
            }
        }
        /**
         * Works like defaultCheck but looks for adInfo, the wrapper whose array analyseSplashAd
         * unwraps.
         */
        val splashCheck: MaterialUtils.Check = object : MaterialUtils.Check {
            override fun check(value: Any?): Boolean {
                if (value is JSONObject) {
                    return value.has("adInfo")
                }
                return false
            }
        }
    }
}
