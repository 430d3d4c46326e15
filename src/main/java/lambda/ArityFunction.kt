/*
 * Marks a function object that reports its parameter count through arity.
 */
package lambda

import kotlin.Function

interface ArityFunction<R> : Function<R> {
	val arity: Int
}
