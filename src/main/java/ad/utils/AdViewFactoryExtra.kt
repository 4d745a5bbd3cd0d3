package ad.utils

/**
 * Calls go by reflection, so failures are only logged, never thrown.
 */
object AdViewFactoryExtra {
    fun invokeOnly(method: String,
        args: Array<Class<*>?>, params: Array<Any?>) {
        MultiDexExtra.invokeOnly("selviria.ad.AdViewFactory", method, args, params)
    }

    fun <T> invoke(method: String, args: Array<Class<*>?>, params: Array<Any?>): T? =
        MultiDexExtra.invoke<T>("selviria.ad.AdViewFactory", method, args, params)


}
