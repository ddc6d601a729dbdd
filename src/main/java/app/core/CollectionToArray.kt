/*
 * Copies a collection's elements into an array, following the Collection.toArray contracts:
 * toArray always returns a new array of the exact element count, while toArrayInto reuses the
 * caller's array when it is big enough. Both treat size only as a first guess. They iterate, trim
 * the array if the iterator ends early, and grow it by about half if more elements turn up. A
 * collection that changes size during the copy therefore still yields exactly the elements that
 * were iterated.
 */
package app.core

import java.util.Arrays

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // An empty collection returns the shared zero-length array without creating an iterator.
    if (size == 0) {
        return EMPTY_ARRAY
    }

    val iter = collection.iterator()
    if (!iter.hasNext()) {
        return EMPTY_ARRAY
    }

    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i < result.size) {
            if (!iter.hasNext()) {
                return Arrays.copyOf(result, i)
            }
        } else {
            if (!iter.hasNext()) {
                return result
            }

            // grow by about half, capped just below Int.MAX_VALUE
            var newSize = (i * 3) + 1 ushr 1
            // For i = 10, ((10 * 3) + 1) ushr 1 = 15; when i * 3 overflows, the result is no
            // larger than i, so the size jumps to the cap, and an array already at the cap cannot
            // grow.
            if (newSize <= i) {
                newSize = Integer.MAX_VALUE - 2
                if (i >= newSize) {
                    throw OutOfMemoryError()
                }
            }
            result = Arrays.copyOf(result, newSize)
        }
    }
}

private val EMPTY_ARRAY = emptyArray<Any?>()

internal fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    var result: Array<Any?> = array
    val size = collection.size

    // As in Collection.toArray(T[]), a spare first slot is nulled to mark the end of the contents.
    if (size == 0) {
        if (result.isNotEmpty()) {
            result[0] = null
        }

        return result
    }

    val iter = collection.iterator()
    if (!iter.hasNext()) {
        if (result.isNotEmpty()) {
            result[0] = null
        }

        return result
    }

    // A new array of the same runtime component type is allocated only when the given one is too
    // small.
    if (size > result.size) {
        result = java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i < result.size) {
            if (!iter.hasNext()) {
                // the caller's array had room: terminate with null like Collection.toArray
                if (result === array) {
                    array[i] = null
                    return array
                }
                return Arrays.copyOf(result, i)
            }
        } else {
            if (!iter.hasNext()) {
                return result
            }

            // grow by about half, capped just below Int.MAX_VALUE
            var newSize = (i * 3) + 1 ushr 1
            if (newSize <= i) {
                newSize = Integer.MAX_VALUE - 2
                if (i >= newSize) {
                    throw OutOfMemoryError()
                }
            }
            result = Arrays.copyOf(result, newSize)
        }
    }
}
