package nodes

/** A continuation that is resumed through a dispatcher; its own toString describes it. */
interface Dispatched
