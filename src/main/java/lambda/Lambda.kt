package lambda

/** Services shared by the lambda classes. */
object Lambda {
	@JvmField
	val factory = Factory()

	class Factory {
		/**
		 * A lambda's text is its function type, e.g. "Function1<java.lang.String, kotlin.Unit>":
		 * the first interface of its class, without the "kotlin.jvm.functions." prefix.
		 */
		fun renderLambdaToString(lambda: LambdaBase<*>): String {
			val result = lambda.javaClass.genericInterfaces[0].toString()
			val prefix = "kotlin.jvm.functions."
			return if (result.startsWith(prefix)) result.substring(prefix.length) else result
		}
	}
}
