/*
 * Declares two Fabric events that pass the client object at the start and end of client rendering.
 * Each invoker forwards its one argument to every registered listener in turn, and does nothing
 * when none are registered.
 */
package net.wellarel.fork.event.client

import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory
import net.minecraft.class_310

public object ClientRenderEvents {

    public val startRenderClient: Event<StartRenderClientListener> = EventFactory.createArrayBacked(StartRenderClientListener::class.java) { callbacks ->
        StartRenderClientListener {
            for (callback in callbacks) {
                callback.onStartRenderClient(it)
            }
        }
    }

    public val EndRenderClient: Event<EndRenderClientListener> = EventFactory.createArrayBacked(EndRenderClientListener::class.java) { callbacks ->
        EndRenderClientListener {
            for (callback in callbacks) {
                // The loop has the same shape as the start event, so listeners see registration
                // order here too.
                callback.onEndRenderClient(it)
            }
        }
    }

    public fun interface StartRenderClientListener {
        public fun onStartRenderClient(client: class_310)
    }

    public fun interface EndRenderClientListener {
        public fun onEndRenderClient(client: class_310)
    }
}
