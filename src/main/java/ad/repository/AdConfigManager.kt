/*
 * Forwards each call by reflection through MultiDexExtra.invoke to a method of the same name on
 * the class named "selviria.ad.repository.AdConfigManager". Parameter types and arguments are
 * passed as parallel arrays. The three mutating calls are wrapped in AdViewFactory.invokeAfterInit
 * and return nothing. The four queries invoke directly and cast the untyped result, substituting a
 * default when it is null.
 */
package ad.repository

import ad.AdViewFactory
import ad.utils.MultiDexExtra
import com.google.gson.Gson

internal object AdConfigManager {

    /**
     * Created on first access only; no method here reads it.
     */
    val gson by lazy {
        Gson()
    }

    fun config(isRequestNow: Boolean) {
        AdViewFactory.invokeAfterInit {
            // Boolean::class.java is the primitive boolean type, so the target must declare a
            // primitive parameter for the lookup to match. The same holds for Int::class.java
            // below.
            MultiDexExtra.invoke(
                "selviria.ad.repository.AdConfigManager",
                "config",
                arrayOf<Class<*>>(Boolean::class.java),
                arrayOf<Any?>(isRequestNow)
            )
        }
    }

    fun preLoadSSPConfig(sspName: String) {
        AdViewFactory.invokeAfterInit {
            MultiDexExtra.invoke(
                "selviria.ad.repository.AdConfigManager",
                "preLoadSSPConfig",
                arrayOf<Class<*>>(String::class.java),
                arrayOf(sspName)
            )
        }
    }

    fun updateConfig(name: String?, width: Int, height: Int) {
        AdViewFactory.invokeAfterInit {
            MultiDexExtra.invoke(
                "selviria.ad.repository.AdConfigManager",
                "updateConfig",
                arrayOf<Class<*>>(String::class.java, Int::class.java, Int::class.java),
                arrayOf<Any?>(name, width, height)
            )
        }
    }

    fun hasConfig(name: String?): Boolean {
        val result = MultiDexExtra.invoke(
            "selviria.ad.repository.AdConfigManager",
            "hasConfig",
            arrayOf<Class<*>>(String::class.java),
            arrayOf(name)
        )
        // A null result becomes false, and a non-Boolean result throws ClassCastException here.
        return (result as Boolean?) ?: false
    }

    fun hasBlackConfig(): Boolean {
        val result = MultiDexExtra.invoke(
            "selviria.ad.repository.AdConfigManager",
            "hasBlackConfig",
            arrayOf<Class<*>>(),
            arrayOf<Any>()
        )
        // Unlike the other queries, a null result here becomes true.
        return (result as Boolean?) ?: true
    }

    fun hasValidScripts(name: String?): Boolean {
        val result = MultiDexExtra.invoke(
            "selviria.ad.repository.AdConfigManager",
            "hasValidScripts",
            arrayOf<Class<*>>(String::class.java),
            arrayOf(name)
        )
        return (result as Boolean?) ?: false
    }

    fun getExtendString(sspName: String, key: String): String? {
        // The result is cast to String?, so a null from invoke passes through unchanged.
        return MultiDexExtra.invoke(
            "selviria.ad.repository.AdConfigManager",
            "getExtendString",
            arrayOf<Class<*>>(String::class.java, String::class.java),
            arrayOf(sspName, key)
        ) as String?
    }

}
