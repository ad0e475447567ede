/*
 * Runs a pointer-input handler as a coroutine in the node's scope while the node is attached, and
 * lets that handler suspend inside receive blocks that wait for pointer events. Attaching launches
 * the handler, resetting or swapping in an unequal handler cancels the running job and launches
 * again, and detaching cancels both pending listens and the job. Each receive call registers an
 * awaiter in awaiters, starts the block with that awaiter as receiver and completion, and resumes
 * the caller once the block finishes. onPointerEvent delivers each event to a snapshot of
 * awaiters, and an awaiter wakes only if its pending listen asked for that pass.
 */
package net.wellarel.fork.ui.ui.modifier.input

import java.util.concurrent.CancellationException

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.startCoroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerEventPass.In
import net.wellarel.fork.ui.ui.node.PointerEventPass.Out
import net.wellarel.fork.ui.ui.node.requireNodeCoordinator

internal class SuspendingPointerInputModifierNodeImpl(
    private var handler: PointerInputHandler,
) : ModifierNode(), SuspendingPointerInputModifierNode, PointerInputScope {

    override val scopeInfo: LayoutInfo
        get() = requireNodeCoordinator(NodeType.PointerInput)

    private var job: Job? = null

    private val awaiters: MutableList<PointerEventHandlerAwaiter<*>> = mutableListOf()

    private val dispatchingAwaiters: MutableList<PointerEventHandlerAwaiter<*>> = mutableListOf()

    private fun setHandler(handler: PointerInputHandler) {
        // An equal handler leaves the running job untouched, while an unequal one restarts it
        // through reset.
        if (this.handler == handler) {
            return
        }

        this.handler = handler

        reset()
    }

    override fun onAttach() {
        launch(reason = null)
    }

    override fun onDetach() {
        // Pending listens are failed before the handler job itself is cancelled.
        cancelAwaiters()
        cancel()
    }

    override fun updateHandler(handler: PointerInputHandler) {
        setHandler(handler)
    }

    override fun reset() {
        launch(reason = "This pointer input handler has been reset")
    }

    override fun onPointerEvent(
        pass: PointerEventPass,
        pointerEvent: PointerEvent,
    ) {
        // Dispatch over a snapshot so awaiters can register or unregister meanwhile
        synchronized(awaiters) { dispatchingAwaiters += awaiters }

        try {
            when (pass) {
                In -> {
                    // The In pass reaches the most recently registered awaiter first, and the Out
                    // pass goes in registration order.
                    for (index in dispatchingAwaiters.indices.reversed()) {
                        dispatchingAwaiters[index].handlePointerEvent(pass, pointerEvent)
                    }
                }

                Out -> {
                    dispatchingAwaiters.forEach { awaiter ->
                        awaiter.handlePointerEvent(pass, pointerEvent)
                    }
                }
            }
        } finally {
            // Cleared in finally so a throwing awaiter cannot leave stale entries in the next
            // dispatch.
            dispatchingAwaiters.clear()
        }
    }

    override suspend fun <R> receive(
        listenerContext: CoroutineContext?,
        scope: suspend PointerEventListenerScope.() -> R,
    ): R {
        // A null context falls back to the caller's own coroutine context.
        val resolvedListenerContext = listenerContext ?: currentCoroutineContext()

        return suspendCancellableCoroutine { continuation ->
            val handlerCoroutine =
                PointerEventHandlerAwaiter(resolvedListenerContext, continuation)

            // The block runs synchronously up to its first suspension while the lock is held, so
            // it usually stores its listen continuation before any snapshot can include it.
            synchronized(awaiters) {
                awaiters += handlerCoroutine
                scope.startCoroutine(handlerCoroutine, handlerCoroutine)
            }

            // Cancelling the receive caller also fails whatever listen the block is waiting in.
            continuation.invokeOnCancellation { handlerCoroutine.cancel(it) }
        }
    }

    private fun launch(reason: String?) {
        if (reason != null) {
            job?.cancel(CancellationException(reason))
        }

        // UNDISPATCHED runs the handler on the current thread until its first suspension, with no
        // dispatch delay.
        job = nodeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            handler()
        }
    }

    private fun cancelAwaiters() {
        val cancellation = CancellationException("This pointer input handler was cancelled")

        // Iterates a copy so removals triggered by the cancellations cannot change the list being
        // walked.
        awaiters.toList().forEach { it.cancel(cancellation) }
    }

    private fun cancel() {
        job?.cancel(CancellationException("This pointer input handler was cancelled"))
        job = null
    }

    private inner class PointerEventHandlerAwaiter<R>(
        override val listenerContext: CoroutineContext,
        private val completion: Continuation<R>,
    ) : PointerEventListenerScope, Continuation<R> {

        override val context: CoroutineContext
            get() = EmptyCoroutineContext

        /**
         * Continuation of the pending listen, or null when the block is not waiting for an event.
         */
        private var delegate: CancellableContinuation<PointerEvent>? = null

        private var pass: PointerEventPass = Out

        override fun resumeWith(result: Result<R>) {
            // Removed before the caller resumes, so later dispatches no longer reach this finished
            // awaiter.
            synchronized(awaiters) { awaiters -= this }

            completion.resumeWith(result)
        }

        fun handlePointerEvent(
            pass: PointerEventPass,
            pointerEvent: PointerEvent,
        ) {
            if (this.pass != pass) {
                return
            }

            val currentAwaiter = delegate ?: return
            // Cleared before resuming, so one event resumes a listen only once and a listen issued
            // during resume can store a fresh continuation.
            delegate = null
            currentAwaiter.resume(pointerEvent)
        }

        fun cancel(cause: Throwable?) {
            delegate?.cancel(cause)
            delegate = null
        }

        override suspend fun listen(pass: PointerEventPass): PointerEvent {
            return suspendCancellableCoroutine { continuation ->
                delegate = continuation
                this.pass = pass
            }
        }

        override suspend fun <T> withTimeout(
            timeoutMillis: Long,
            scope: suspend PointerEventListenerScope.() -> T,
        ): T {
            // A timeout of zero or less fails the pending listen immediately with a
            // CancellationException.
            if (timeoutMillis <= 0L) {
                delegate?.resumeWithException(
                    CancellationException("Invalid timeout ${timeoutMillis}ms")
                )
            }

            val job = nodeScope.launch {
                // The two delays add up to timeoutMillis, e.g. 100 becomes 99 then 1.
                delay(timeoutMillis - 1)
                delay(1)

                // Once the time has passed, any pending listen throws, which ends the scope block.
                delegate?.resumeWithException(CancellationException("Timeout for ${timeoutMillis}ms"))
            }
            try {
                return scope()
            } finally {
                // The timer is cancelled whether scope returns or throws, so it cannot fail a
                // later listen.
                job.cancel()
            }
        }
    }
}
