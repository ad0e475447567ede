/*
 * Declares three Fabric window events: a resolution change carrying width and height, and two
 * focus events that take no arguments. Each invoker loops over its registered listeners, so firing
 * code makes one invoker() call per change.
 */
package net.wellarel.fork.event.client

import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory

public object WindowEvents {

    public val resolutionChanged: Event<ResolutionChangedListener> = EventFactory.createArrayBacked(ResolutionChangedListener::class.java) { callbacks ->
        ResolutionChangedListener { width, height ->
            for (callback in callbacks) {
                // Width and height are forwarded as given, with no range or zero check made here.
                callback.onResolutionChanged(width, height)
            }
        }
    }

    public val focus: Event<FocusListener> = EventFactory.createArrayBacked(FocusListener::class.java) { callbacks ->
        FocusListener {
            for (callback in callbacks) {
                // Focus listeners get no arguments, so any state they need must be read elsewhere.
                callback.onFocus()
            }
        }
    }

    public val loseFocus: Event<LoseFocusListener> = EventFactory.createArrayBacked(LoseFocusListener::class.java) { callbacks ->
        LoseFocusListener {
            for (callback in callbacks) {
                callback.onLoseFocus()
            }
        }
    }

    public fun interface ResolutionChangedListener {
        public fun onResolutionChanged(width: Int, height: Int)
    }

    public fun interface FocusListener {
        public fun onFocus()
    }

    public fun interface LoseFocusListener {
        public fun onLoseFocus()
    }
}
