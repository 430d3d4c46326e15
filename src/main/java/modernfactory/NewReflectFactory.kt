package modernfactory

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/** Random numbers from the platform's ThreadLocalRandom. */
class NewReflectFactory : Random() {
    /** The upper bitCount bits of the next int; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
