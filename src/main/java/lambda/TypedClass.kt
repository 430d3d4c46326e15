package lambda

import reflect.KDeclarationContainer

interface TypedClass : KDeclarationContainer {
	/**
	 * The Java class this container stands for. Any reference type is allowed.
	 */
	val jClass: Class<out Any>
}
