/*
 * Declares one Fabric event whose invoker passes a single float, tickDecimal, to each registered
 * listener in order.
 */
package net.wellarel.fork.event.client

import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory

public object ShaderEffectRenderEvents {

    public val StartRenderShaderEffect: Event<StartRenderShaderEffectListener> = EventFactory.createArrayBacked(StartRenderShaderEffectListener::class.java) { callbacks ->
        StartRenderShaderEffectListener {
            for (callback in callbacks) {
                // tickDecimal reaches every listener unchanged, and no listener can alter what the
                // next one sees.
                callback.onStartRenderShaderEffect(it)
            }
        }
    }

    public fun interface StartRenderShaderEffectListener {
        public fun onStartRenderShaderEffect(tickDecimal: Float)
    }
}
