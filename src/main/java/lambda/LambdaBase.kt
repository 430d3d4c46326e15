/*
 * Base for serializable lambdas that fixes arity at construction and renders toString through
 * Lambda.factory.
 */
package lambda

import java.io.Serializable

abstract class LambdaBase<R>(override val arity: Int) : ArityFunction<R>, Serializable {
	override fun toString(): String {
		return Lambda.factory.renderLambdaToString(this)
	}
}
