/*
 * Supplies a fixed thread to LoopBase through getThread.
 */
package app.util5

class ThreadHolder(@JvmField val thread: Thread) : LoopBase() {
    override fun getThread(): Thread = thread
}
