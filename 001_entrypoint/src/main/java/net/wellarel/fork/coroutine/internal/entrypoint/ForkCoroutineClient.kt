/*
 * Registers the ClientDispatcher object as a listener for the start of each client tick and for
 * the start of client rendering.
 */
package net.wellarel.fork.coroutine.internal.entrypoint

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.wellarel.fork.coroutine.internal.ClientDispatcher
import net.wellarel.fork.event.client.ClientRenderEvents

/**
 * The client entrypoint of Fork Coroutine.
 */
object ForkCoroutineClient : ClientModInitializer {
    /**
     * The main client initializer.
     */
    override fun onInitializeClient() {
        // The same object is passed to both registrations, so ClientDispatcher must implement both
        // callback interfaces.
        ClientTickEvents.START_CLIENT_TICK.register(ClientDispatcher)
        ClientRenderEvents.startRenderClient.register(ClientDispatcher)
    }
}
