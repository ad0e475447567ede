package net.wellarel.fork.ui.ui.modifier.input

import kotlin.coroutines.CoroutineContext
import net.wellarel.fork.ui.ui.node.LayoutInfo

/**
 * A pointer input handler: it runs while its node is attached and starts again on reset.
 */
typealias PointerInputHandler = suspend PointerInputScope.() -> Unit

/**
 * The receiver of a pointer input handler.
 */
interface PointerInputScope {
    /**
     * The layout that the event positions are local to.
     */
    val scopeInfo: LayoutInfo

    /**
     * Runs [scope], which takes events through listen, and returns its result. [listenerContext]
     * is the context whose activity the scope checks; by default the caller's own.
     */
    suspend fun <R> receive(
        listenerContext: CoroutineContext? = null,
        scope: suspend PointerEventListenerScope.() -> R,
    ): R
}
