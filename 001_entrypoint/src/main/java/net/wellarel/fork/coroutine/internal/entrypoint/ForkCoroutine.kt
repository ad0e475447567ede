package net.wellarel.fork.coroutine.internal.entrypoint

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.wellarel.fork.coroutine.internal.ServerDispatcher

/**
 * The main entrypoint of Fork Coroutine.
 */
object ForkCoroutine : ModInitializer {
    /**
     * The main initializer.
     */
    override fun onInitialize() {
        // ServerDispatcher is called at the start of every server tick, once per tick.
        ServerTickEvents.START_SERVER_TICK.register(ServerDispatcher)
    }
}
