package com.jalvono.frame.utils

import android.os.Build
import android.util.ArrayMap
import android.util.ArraySet

/**
 * Null-tolerant helpers for arrays, collections and maps. isEmpty treats null as empty, getLength
 * and size treat null as zero, and the later helpers build on size. newSet and newMap use
 * Android's ArraySet or ArrayMap from API 23 (M) and HashSet or HashMap on older devices.
 * iterateMap and iterateSet pass entries to a callback until it returns true, so a callback can
 * also act as a search.
 */
object CollectionUtils {

    /**
     * Each isEmpty overload returns true for both null and zero-length input, so callers need no
     * separate null check.
     */
    fun isEmpty(array: ByteArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: CharArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: ShortArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: IntArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: LongArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: FloatArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: DoubleArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: BooleanArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(array: Array<*>?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isEmpty(c: Collection<*>?): Boolean {
        return c == null || c.isEmpty()
    }

    fun isEmpty(m: Map<*, *>?): Boolean {
        return m == null || m.isEmpty()
    }

    /**
     * Each getLength and size overload returns 0 for null, so the result can be used directly as a
     * loop bound.
     */
    fun getLength(array: ByteArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: CharArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: ShortArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: IntArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: LongArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: FloatArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: DoubleArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: BooleanArray?): Int {
        return array?.size ?: 0
    }

    fun getLength(array: Array<*>?): Int {
        return array?.size ?: 0
    }

    fun size(c: Collection<*>?): Int {
        return c?.size ?: 0
    }

    fun size(m: Map<*, *>?): Int {
        return m?.size ?: 0
    }

    fun <T> newSet(): Set<T>? {
        return newSet(0)
    }

    fun <T> newSet(capacity: Int): Set<T>? {
        // ArraySet needs API 23 (M). Older devices get HashSet, which works the same through the
        // Set interface. A capacity of 0 gives an empty set that grows on insert.
        val set: Set<T>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ArraySet(capacity) else HashSet(
                capacity
            )
        return set
    }

    fun <K, V> newMap(): Map<K, V>? {
        return newMap(0)
    }

    fun <K, V> newMap(capacity: Int): Map<K, V>? {
        val map: Map<K, V>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ArrayMap(capacity) else HashMap(
                capacity
            )
        return map
    }

    fun <K, V> iterateMap(map: Map<K, V>?, callBack: MapCallback<K, V>) {
        if (map != null && map.size > 0) {
            val it = map.entries.iterator()
            var find = false
            // The loop stops as soon as accept returns true. With entries a, b and c and a
            // callback that returns true for b, c is never visited. For a null or empty map the
            // callback is never called.
            while (it.hasNext() && !find) {
                val entry = it.next()
                find = callBack.accept(
                    entry.key,
                    entry.value
                )
            }
        }
    }

    fun <V> iterateSet(set: Set<V>?, callBack: SetCallback<V>) {
        if (set != null && set.size > 0) {
            val it = set.iterator()
            var find = false
            // Stops early in the same way as iterateMap once accept returns true.
            while (it.hasNext() && !find) {
                val entry = it.next()
                find = callBack.accept(
                    entry
                )
            }
        }
    }

    fun indexOfIdentity(l: List<*>, o: Any): Int {
        val N = size(
            l
        )
        for (i in 0 until N) {
            // Compares with ===, so an equal but distinct object does not match. The result is -1
            // when no element is that same instance.
            if (l[i] === o) {
                return i
            }
        }
        return -1
    }

    /**
     * 判断两个集合是否包含相同的元素
     */
    fun haveSameElements(c1: Collection<*>, c2: Collection<*>): Boolean {
        if (c1 === c2) {
            return true
        }
        val size1 = size(
            c1
        )
        val size2 = size(
            c2
        )
        // Collections of different sizes cannot hold the same elements, so this returns before the
        // contains loop.
        if (size1 != size2) {
            return false
        }
        if (size1 == 0) {
            return true
        }
        // Each element of c1 is looked up in c2 with contains, so repeat counts are not compared:
        // [a,a,b] and [a,b,b] give true.
        for (element in c1) {
            if (!c2.contains(element)) {
                return false
            }
        }
        return true
    }

    /**
     * Returning true from accept stops iterateMap early.
     */
    interface MapCallback<K, V> {
        fun accept(
            k: K,
            v: V
        ): Boolean
    }

    /**
     * Returning true from accept stops iterateSet early.
     */
    interface SetCallback<V> {
        fun accept(
            v: V
        ): Boolean
    }

}
