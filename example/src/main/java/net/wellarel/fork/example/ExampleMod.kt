/*
 * When the client initializes, registers a printing listener on each of the library's window,
 * reload, render and shader-effect events, so a run of the example shows in its output which
 * events fire and with what arguments.
 */
package net.wellarel.fork.example

import net.fabricmc.api.ClientModInitializer
import net.wellarel.fork.event.client.ClientReloadEvents
import net.wellarel.fork.event.client.ClientRenderEvents
import net.wellarel.fork.event.client.ShaderEffectRenderEvents
import net.wellarel.fork.event.client.WindowEvents

/**
 * The example's own mod: it listens to each of the library's events, as a mod using the library
 * would, and prints what it receives.
 */
object ExampleMod : ClientModInitializer {
    override fun onInitializeClient() {
        WindowEvents.resolutionChanged.register { width, height -> println("  event: resolution changed to ${width}x$height") }
        WindowEvents.focus.register { println("  event: focus") }
        WindowEvents.loseFocus.register { println("  event: lose focus") }
        ClientReloadEvents.StartReloadResources.register { println("  event: start reload resources") }
        // This listener ignores its first argument and prints only whether the reload succeeded.
        ClientReloadEvents.endReloadResources.register { _, success -> println("  event: end reload resources, success=$success") }
        ClientRenderEvents.startRenderClient.register { println("  event: start render client") }
        ClientRenderEvents.EndRenderClient.register { println("  event: end render client") }
        // The shader-effect listener receives the tick delta as its single argument.
        ShaderEffectRenderEvents.StartRenderShaderEffect.register { println("  event: start render shader effect, tick delta=$it") }
    }
}
