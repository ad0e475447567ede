package net.wellarel.fork.coroutine.internal

import kotlinx.coroutines.CoroutineDispatcher
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.server.MinecraftServer
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the server thread, at the start of every server tick.
 */
object ServerDispatcher : CoroutineDispatcher(), ServerTickEvents.StartTick {
    private val queue = TickQueue()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
    }

    override fun onStartTick(server: MinecraftServer) {
        queue.drain()
    }

    override fun toString(): String = "ServerDispatcher"
}
