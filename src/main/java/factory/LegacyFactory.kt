package factory

import kotlin.random.Random

/**
 * Random numbers from a java.util.Random kept per thread: the source used where
 * java.util.concurrent.ThreadLocalRandom is not to be relied on.
 */
class LegacyFactory : Random() {
    private val perThread = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }

    /** The upper bitCount bits of the next int; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int =
        perThread.get()!!.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
