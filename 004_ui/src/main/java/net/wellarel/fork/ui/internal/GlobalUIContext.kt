package net.wellarel.fork.ui.internal

import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.minecraft.class_310
import net.wellarel.fork.coroutine.core.forkClientMainScope
import net.wellarel.fork.event.client.ClientRenderEvents

/**
 * Holds the one Recomposer every scene, screen, component, toast and popup composes with. It runs
 * on the client thread and is driven by the client's frames: each frame first applies the state
 * changes made since the last one, then sends the frame, so recomposition and animations follow
 * the game's frame rate. The recomposer, the effects and the nodes' coroutines run at the start of
 * each frame, so what they change is recomposed before that frame draws.
 */
internal object GlobalUIContext : ClientLifecycleEvents.ClientStopping, ClientRenderEvents.StartRenderClientListener {
    private val frameClock: BroadcastFrameClock = BroadcastFrameClock()

    private val dispatcher: FrameDispatcher = FrameDispatcher()

    val recomposer: Recomposer = Recomposer(forkClientMainScope.coroutineContext + dispatcher + frameClock)

    private var isStarted: Boolean = false

    /**
     * Starts the recomposer on the first call; later calls do nothing.
     */
    fun ensureStarted() {
        if (isStarted) {
            return
        }
        isStarted = true
        ClientRenderEvents.startRenderClient.register(this)
        forkClientMainScope.launch(dispatcher + frameClock) {
            recomposer.runRecomposeAndApplyChanges()
        }
    }

    /**
     * Coroutines resumed since the last frame run first; the states they wrote are applied, which
     * wakes the recomposer to wait for the frame; the frame then recomposes and applies the changes.
     */
    override fun onStartRenderClient(client: class_310) {
        dispatcher.flush()
        Snapshot.sendApplyNotifications()
        dispatcher.flush()
        frameClock.sendFrame(System.nanoTime())
        dispatcher.flush()
    }

    /**
     * Cancels the recomposer, which ends every composition's effects.
     */
    override fun onClientStopping(client: class_310) {
        recomposer.cancel()
    }
}

/**
 * Queues the UI's coroutines, from any thread, until the frame runs them on the client thread.
 */
private class FrameDispatcher : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
    }

    /**
     * Runs the queued work, and the work it queues, until none is left.
     */
    fun flush() {
        while (true) {
            (queue.poll() ?: return).run()
        }
    }
}
