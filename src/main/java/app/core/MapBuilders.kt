package app.core

/**
 * Returns an empty read-only map.
 */
public fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()

/**
 * Returns a new read-only map of given pairs.
 * The pairs are put to the destination map in the same order they appear in the array.
 *
 * The returned map preserves the entry iteration order of the original array.
 */
public inline fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> {
    // A call with no pairs returns the empty map without allocating a LinkedHashMap.
    return if (pairs.size > 0) pairs.toMapTo(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMap()
}


/**
 * Calculate initial capacity for creating map to store [expectedSize] elements without rehash.
 */
@PublishedApi
internal fun mapCapacity(expectedSize: Int): Int {
    if (expectedSize < 3) return expectedSize + 1
    // This keeps expectedSize entries under a 0.75 load factor without rehashing. For example, 6
    // entries give a capacity of 8, and 8 × 0.75 = 6.
    if (expectedSize < 1L shl 30) return expectedSize + expectedSize / 3
    return Int.MAX_VALUE // any large value
}

/**
 * Puts all the given [pairs] into the given destination [MutableMap].
 */
public fun <K, V> MutableMap<in K, in V>.putAllPairs(pairs: Array<out Pair<K, V>>): Unit {
    for ((key, value) in pairs) {
        put(key, value)
    }
}

public fun <K, V, M> Array<out Pair<K, V>>.toMapTo(destination: M): M
        where M : MutableMap<in K, in V> {
    destination.putAllPairs(this)
    return destination
}
