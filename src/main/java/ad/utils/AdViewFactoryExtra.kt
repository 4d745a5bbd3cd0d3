/*
 * Forwards method calls, by name and parameter types, to the singleton of the class named
 * selviria.ad.AdViewFactory through MultiDexExtra.
 */
package ad.utils

object AdViewFactoryExtra {
    fun invokeOnly(method: String,
        args: Array<Class<*>?>, params: Array<Any?>) {
        MultiDexExtra.invokeOnly("selviria.ad.AdViewFactory", method, args, params)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> invoke(method: String, args: Array<Class<*>?>, params: Array<Any?>): T? =
        MultiDexExtra.invoke("selviria.ad.AdViewFactory", method, args, params) as T?


}
