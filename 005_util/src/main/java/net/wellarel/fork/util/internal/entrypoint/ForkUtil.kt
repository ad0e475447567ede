/*
 * Keeps internalServer pointing at the running server: it is set when a server starts and cleared
 * back to null once that server has stopped.
 */
package net.wellarel.fork.util.internal.entrypoint

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.wellarel.fork.util.minecraft.internalServer

object ForkUtil : ModInitializer {

    override fun onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register { internalServer = it }
        ServerLifecycleEvents.SERVER_STOPPED.register { internalServer = null }
    }
}
