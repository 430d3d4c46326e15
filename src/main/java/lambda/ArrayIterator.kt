/*
 * Walks an array front to back. Past the end, next restores index and throws
 * NoSuchElementException instead of the array exception.
 */
package lambda

import java.util.NoSuchElementException
import kotlin.jvm.internal.markers.KMappedMarker

class ArrayIterator<T>(@JvmField val array: Array<T>) : Iterator<T>, KMappedMarker {
    @JvmField
    var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
