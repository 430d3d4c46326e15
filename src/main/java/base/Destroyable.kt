package base

/** Holds something that must be let go when its owner is destroyed. */
interface Destroyable {
    fun onDestroy()
}
