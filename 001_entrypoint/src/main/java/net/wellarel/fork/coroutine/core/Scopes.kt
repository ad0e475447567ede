package net.wellarel.fork.coroutine.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import net.wellarel.fork.coroutine.internal.ClientDispatcher

/**
 * Runs on the client thread, resumed at the next client tick or frame. A failing child does not
 * cancel the others.
 */
val forkClientMainScope: CoroutineScope = CoroutineScope(SupervisorJob() + ClientDispatcher)

/**
 * Runs off the game's threads.
 */
val forkGlobalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * Suspends until [ticks] more client ticks have started, then resumes through the caller's
 * dispatcher. Zero or less returns at once.
 */
suspend fun delayTicks(ticks: Long) {
    if (ticks <= 0L) return
    val target = ClientDispatcher.ticks + ticks
    suspendCancellableCoroutine { continuation ->
        fun await() {
            if (ClientDispatcher.ticks >= target) {
                continuation.resumeWith(Result.success(Unit))
            } else {
                ClientDispatcher.onNextTick(::await)
            }
        }
        ClientDispatcher.onNextTick(::await)
    }
}
