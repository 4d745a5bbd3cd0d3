/*
 * Calls a method on a Kotlin object singleton by reflection, given its class name, method name,
 * parameter types and arguments. Both functions read the class's static INSTANCE field, make it
 * and the method accessible, and invoke the method on that instance. invokeOnly discards the
 * result; invoke returns it, or null when any step throws, with the exception printed in both.
 */
package ad.utils

object MultiDexExtra {
        fun invokeOnly(className: String, method: String,
                   args: Array<out Class<*>?>, params: Array<out Any?>) {
            runCatching {
                val clazz = Class.forName(className)
                val INSTANCE = clazz.getDeclaredField("INSTANCE")
                INSTANCE.isAccessible = true
                val mInstance = INSTANCE.get(null)
                val targetMethod = clazz.getDeclaredMethod(method, *args)
                targetMethod.isAccessible = true
                targetMethod.invoke(mInstance, *params)
            }.onFailure { it.printStackTrace() }
        }

    /**
     * Returns null both when the call fails and when the invoked method itself returns null or
     * Unit-less void, so callers cannot tell these apart.
     */
    fun invoke(className: String, method: String, args: Array<out Class<*>?>, params: Array<out Any?>): Any? =
        runCatching {
            val clazz = Class.forName(className)
            val INSTANCE = clazz.getDeclaredField("INSTANCE")
            INSTANCE.isAccessible = true
            val mInstance = INSTANCE.get(null)
            val targetMethod = clazz.getDeclaredMethod(method, *args)
            targetMethod.isAccessible = true
            targetMethod.invoke(mInstance, *params)
        }.onFailure { it.printStackTrace() }.getOrNull()


}
