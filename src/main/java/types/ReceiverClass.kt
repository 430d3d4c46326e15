package types

/** A class as a Kotlin reference: the standard library's KClass. */
typealias ReceiverClass = kotlin.reflect.KClass<*>
