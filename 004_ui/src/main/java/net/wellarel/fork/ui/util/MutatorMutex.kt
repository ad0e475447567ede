package net.wellarel.fork.ui.util

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lets one mutation run at a time. Starting a mutation cancels the running one unless that one has
 * a higher priority, in which case the new one is cancelled instead.
 */
class MutatorMutex {
    private class Mutator(val priority: MutationPriority, val job: Job) {
        fun canInterrupt(other: Mutator): Boolean = priority >= other.priority

        fun cancel() = job.cancel(CancellationException("Mutation interrupted"))
    }

    private val currentMutator: AtomicReference<Mutator?> = AtomicReference(null)

    private val mutex: Mutex = Mutex()

    /**
     * Runs [block] on [receiver] once the interrupted mutation has finished, and returns its result.
     */
    suspend fun <T, R> mutate(
        receiver: T,
        priority: MutationPriority = MutationPriority.Default,
        block: suspend T.() -> R,
    ): R = coroutineScope {
        val mutator = Mutator(priority, coroutineContext[Job]!!)
        while (true) {
            val oldMutator = currentMutator.get()
            if (oldMutator == null || mutator.canInterrupt(oldMutator)) {
                if (currentMutator.compareAndSet(oldMutator, mutator)) {
                    oldMutator?.cancel()
                    break
                }
            } else {
                throw CancellationException("Current mutation had a higher priority")
            }
        }
        mutex.withLock {
            try {
                receiver.block()
            } finally {
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }
}
