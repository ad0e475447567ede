package net.wellarel.fork.ui.ui.modifier.input

import kotlin.coroutines.CoroutineContext
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.node.PointerEventPass

/**
 * The receiver of PointerInputScope.receive. It runs in the dispatching call itself, so an event it
 * gets is still current while it handles it.
 */
interface PointerEventListenerScope {
    val listenerContext: CoroutineContext

    /**
     * Waits for the next event of [pass].
     */
    suspend fun listen(pass: PointerEventPass = PointerEventPass.Out): PointerEvent

    /**
     * Runs [scope]; a listen still waiting after [timeoutMillis] fails with a CancellationException.
     */
    suspend fun <T> withTimeout(timeoutMillis: Long, scope: suspend PointerEventListenerScope.() -> T): T
}
