/*
 * Declaration container that also exposes the Java Class it stands for.
 */
package lambda

import kotlin.reflect.KDeclarationContainer

interface TypedClass : KDeclarationContainer {
	val jClass: Class<out Any>
}
