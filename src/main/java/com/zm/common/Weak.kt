package com.zm.common

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that holds its value weakly; reading it after the value is gone (or before it is set)
 * throws.
 */
class Weak<T : Any> : ReadWriteProperty<Any?, T> {
    private var ref: WeakReference<T>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        ref?.get() ?: throw IllegalStateException("${property.name} is not set")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = WeakReference(value)
    }
}
