/*
 * Represents an entry registered on a JobBase and handles its removal. dispose rereads the job's
 * state in a loop. If the state is this entry, it is swapped by compare-and-set for an empty
 * marker. If the state is a holder with a node list, this node unlinks itself from that list, and
 * any other state ends the call. The entry always reports itself active and without a list of its
 * own.
 */
package app.util5

import nodes.LinkedNode
import nodes.RemovedRef

abstract class JobEntry :
    CompletionNode(),
    Disposable,
    ThreadPool {

    /**
     * Must be assigned before dispose or toString runs; reading it earlier throws.
     */
    lateinit var job: JobBase

    final override fun dispose() {
        val jobBase = job
        while (true) {
            val state = jobBase.currentState()
            var swapped = 0
            if (state !is JobEntry) {
                if (state is ThreadPool && state.list != null) {
                    // unlink this node from the job's node list
                    while (true) {
                        val next = nextNode()
                        // A successor already wrapped as removed means this node was removed
                        // before, so there is nothing left to do.
                        if (next is RemovedRef) {
                            val removedNode = next.ref
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextEntry = next as LinkedNode
                        val removedUpdater = LinkedNode.REMOVED_REF
                        // The removed wrapper is cached on the successor, so repeated removals
                        // reuse one object.
                        var removed = removedUpdater.get(nextEntry) as RemovedRef?
                        if (removed == null) {
                            removed = RemovedRef(nextEntry)
                            removedUpdater.lazySet(nextEntry, removed)
                        }
                        val nextUpdater = LinkedNode.NEXT
                        while (true) {
                            var casResult: Int
                            // Swapping next for the wrapper marks this node removed. A failed swap
                            // is retried while next still holds the same successor; otherwise the
                            // outer loop rereads it.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                casResult = 1
                            } else {
                                if (nextUpdater.get(this) === next) {
                                    continue
                                }
                                casResult = 0
                            }
                            if (casResult != 0) {
                                // Once this node is marked, correctPrev on the successor repairs
                                // the back links past it.
                                nextEntry.correctPrev()
                                return
                            }
                            break
                        }
                    }
                }
                return
            }
            // The state holds a different entry, so this one is not registered there and the call
            // ends.
            if (state !== this) {
                break
            }
            val stateUpdater = JobBase.STATE
            val emptyActive: EmptyState = com.google.android.play.core.assetpacks.n1_2.k
            // Retried while the state still holds this entry; if another thread changed it, the
            // outer loop reads the new state.
            do {
                if (stateUpdater.compareAndSet(jobBase, state, emptyActive)) {
                    swapped = 1
                    break
                }
            } while (stateUpdater.get(jobBase) === state)
            if (swapped != 0) {
                return
            }
        }
    }

    final override fun toString(): String =
        "${javaClass.simpleName}@${DateFormatUtils.hexAddress(this)}[job@${DateFormatUtils.hexAddress(job)}]"

    final override val isActive: Boolean get() = true

    final override val list: NodeChain? get() = null
}
