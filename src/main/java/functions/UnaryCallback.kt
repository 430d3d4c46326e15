package functions

/** A handler that is called with one value: for a failure handler, the cause (null when there was none). */
interface UnaryCallback
