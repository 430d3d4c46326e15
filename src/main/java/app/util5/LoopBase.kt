package app.util5

/** An event loop bound to one thread, which each loop reports. */
abstract class LoopBase {
    abstract fun getThread(): Thread
}
