package net.wellarel.fork.coroutine.internal

import kotlinx.coroutines.CoroutineDispatcher
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_310
import net.wellarel.fork.event.client.ClientRenderEvents
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the client thread. The entrypoint registers it at the start of every client
 * tick and every client frame; each call runs the work queued until then.
 */
object ClientDispatcher : CoroutineDispatcher(),
    ClientTickEvents.StartTick,
    ClientRenderEvents.StartRenderClientListener {
    private val queue = TickQueue()

    /**
     * The client ticks seen so far, which delayTicks counts.
     */
    internal var ticks: Long = 0L
        private set

    private val tickWaiters = TickQueue()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
    }

    /**
     * Runs [block] at the start of the next client tick.
     */
    internal fun onNextTick(block: Runnable) {
        tickWaiters.add(block)
    }

    override fun onStartTick(client: class_310) {
        ticks++
        tickWaiters.drain()
        queue.drain()
    }

    override fun onStartRenderClient(client: class_310) {
        queue.drain()
    }

    override fun toString(): String = "ClientDispatcher"
}
