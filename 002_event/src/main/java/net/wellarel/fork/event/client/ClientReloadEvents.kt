/*
 * Declares two Fabric events around a resource reload: a start event carrying the client object
 * and an end event that adds a success flag. Each invoker loops over the registered listeners, so
 * firing code calls invoker() once and every listener gets the same arguments.
 */
package net.wellarel.fork.event.client

import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory
import net.minecraft.class_310

public object ClientReloadEvents {

    public val StartReloadResources: Event<StartReloadResourcesListener> = EventFactory.createArrayBacked(StartReloadResourcesListener::class.java) { callbacks ->
        StartReloadResourcesListener {
            for (callback in callbacks) {
                // Listeners run in array order, and nothing catches exceptions, so one throwing
                // listener skips the rest.
                callback.onStartReloadResources(it)
            }
        }
    }

    public val endReloadResources: Event<EndReloadResourcesListener> = EventFactory.createArrayBacked(EndReloadResourcesListener::class.java) { callbacks ->
        EndReloadResourcesListener { client, success ->
            for (callback in callbacks) {
                callback.onEndReloadResources(client, success)
            }
        }
    }

    public fun interface StartReloadResourcesListener {
        public fun onStartReloadResources(client: class_310)
    }

    public fun interface EndReloadResourcesListener {
        public fun onEndReloadResources(client: class_310, success: Boolean)
    }
}
