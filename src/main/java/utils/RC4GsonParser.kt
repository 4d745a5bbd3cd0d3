/*
 * Unwraps server payloads: the "data" string is Base64-decoded without line wrapping,
 * RC4-decrypted with a fixed key, read as UTF-8 JSON and mapped by Gson onto the requested class.
 */
package utils

import android.util.Base64
import com.google.gson.Gson
import com.zm.common.util.LogUtils
import configs.Constants
import enum_.AliveType
import java.nio.charset.Charset
import org.json.JSONObject

object RC4GsonParser {

    fun <T> decodeData(json: String, clazz: Class<T>): T {
        val jsonObject = JSONObject(json)
        // Throws JSONException when "data" is missing.
        val encodeData = jsonObject.getString("data")
        val rc4encode: ByteArray = android.util.Base64.decode(encodeData.toByteArray(), android.util.Base64.NO_WRAP)
        val result = RC4Utils("RC4_KEY_PLACEHOLDER".toByteArray()).decrypt(rc4encode)
        val rc4decode = String(result, Charset.forName("UTF-8"))

        val entity = Gson().fromJson(rc4decode, clazz)

        LogUtils.debug("MergeUtils", "${clazz.simpleName}=$entity")
        return entity
    }

    fun setAliveType(aliveType: AliveType) {
        // Writes only the mark into the shared Constants.TYPE field.
        Constants.TYPE = aliveType.mark
    }
}
