package results

import java.io.Serializable

/**
 * Outcomes stored as one value: the value itself on success, a [Failure] holding the exception
 * otherwise.
 */
object ResultUtils {

    class Failure(@JvmField val exception: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    /** The outcome holding value: a successful value or a [Failure] is stored as it is. */
    @JvmStatic
    fun constructor_impl(value: Any?): Any? = value

    /** The exception of a failed outcome, or null for a successful one. */
    @JvmStatic
    fun exceptionOrNull_impl(value: Any?): Throwable? = (value as? Failure)?.exception
}
