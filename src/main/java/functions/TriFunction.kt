/*
 * Declares a three-parameter function type whose only member, get, takes no arguments and returns
 * an untyped value.
 */
package functions

import kotlin.Function

interface TriFunction<P1, P2, P3, R> : Function<R> {

    fun get(): Any?
}
