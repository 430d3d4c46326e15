/*
 * Wraps a Java Class without Kotlin reflection. Equality and hash follow the wrapped class,
 * toString notes that reflection is missing, and reading members always throws
 * UnsupportedOperationException.
 */
package lambda

import kotlin.reflect.KCallable

class ClassReference(jClass: Class<out Any>) : TypedClass {
	@JvmField
	val clazz: Class<out Any> = jClass

	override fun equals(other: Any?): Boolean {
		return other is ClassReference && clazz == other.clazz
	}

	override fun hashCode(): Int {
		return clazz.hashCode()
	}

	override fun toString(): String {
		return clazz.toString() + " (Kotlin reflection is not available)"
	}

	override val jClass: Class<out Any>
		get() = clazz

	override val members: Collection<KCallable<*>>
		get() = throw UnsupportedOperationException("Kotlin reflection is not available")
}
