package net.wellarel.fork.ui.internal

import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.launch
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.minecraft.class_310
import net.wellarel.fork.coroutine.core.forkClientMainScope
import net.wellarel.fork.event.client.ClientRenderEvents

/**
 * Holds the one Recomposer every scene, screen, component, toast and popup composes with. It runs
 * on the client thread and is driven by the client's frames: each frame first applies the state
 * changes made since the last one, then sends the frame, so recomposition and animations follow
 * the game's frame rate.
 */
internal object GlobalUIContext : ClientLifecycleEvents.ClientStopping, ClientRenderEvents.StartRenderClientListener {
    private val frameClock: BroadcastFrameClock = BroadcastFrameClock()

    val recomposer: Recomposer = Recomposer(forkClientMainScope.coroutineContext + frameClock)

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
        forkClientMainScope.launch(frameClock) {
            recomposer.runRecomposeAndApplyChanges()
        }
    }

    override fun onStartRenderClient(client: class_310) {
        Snapshot.sendApplyNotifications()
        frameClock.sendFrame(System.nanoTime())
    }

    /**
     * Cancels the recomposer, which ends every composition's effects.
     */
    override fun onClientStopping(client: class_310) {
        recomposer.cancel()
    }
}
