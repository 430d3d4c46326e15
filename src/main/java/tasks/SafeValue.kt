package tasks

/** A suspended computation waiting for its result: the standard library's Continuation. */
typealias SafeValue = kotlin.coroutines.Continuation<*>
