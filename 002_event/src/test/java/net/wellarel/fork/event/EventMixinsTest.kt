/*
 * Registers one recorder for each client event and checks which events a window call, a resource
 * reload or a frame fires, and in what order. The recorders append to the companion's current
 * list, which each test instance points at its own seen, so a test sees only what its own calls
 * fired.
 */
package net.wellarel.fork.event

import net.minecraft.class_310
import net.minecraft.class_3262
import net.wellarel.fork.event.client.ClientReloadEvents
import net.wellarel.fork.event.client.ClientRenderEvents
import net.wellarel.fork.event.client.ShaderEffectRenderEvents
import net.wellarel.fork.event.client.WindowEvents
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * Drives the game's stand-ins; the events fire through the mixins that the loader stand-in applied.
 */
class EventMixinsTest {
    private val client = class_310.method_1551()
    private val seen = mutableListOf<String>()

    init {
        // Listeners stay registered across tests; each test instance records only into its own list.
        current = seen
    }

    companion object {
        private var current: MutableList<String> = mutableListOf()

        /**
         * Runs once for the class, so each event gets one recorder however many test instances are
         * made.
         */
        init {
            WindowEvents.resolutionChanged.register { width, height -> current += "resized ${width}x$height" }
            WindowEvents.focus.register { current += "focus" }
            WindowEvents.loseFocus.register { current += "lose focus" }
            ClientReloadEvents.StartReloadResources.register { current += "reload start" }
            ClientReloadEvents.endReloadResources.register { _, success -> current += "reload end $success" }
            ClientRenderEvents.startRenderClient.register { current += "frame start" }
            ClientRenderEvents.EndRenderClient.register { current += "frame end" }
            ShaderEffectRenderEvents.StartRenderShaderEffect.register { current += "shader effect $it" }
        }
    }

    @Test
    fun `a resize fires resolution changed with the window's new size`() {
        client.window.resize(800, 600)
        // The list holds only this entry, so a resize fires none of the other recorded events.
        assertEquals(listOf("resized 800x600"), seen)
    }

    @Test
    fun `a focus change fires exactly one of focus and lose focus`() {
        client.window.setFocused(false)
        client.window.setFocused(true)
        assertEquals(listOf("lose focus", "focus"), seen)
    }

    @Test
    fun `a reload fires start then end, with whether it succeeded`() {
        client.reloadResources(listOf(class_3262("good", false)))
        client.reloadResources(listOf(class_3262("good", false), class_3262("bad", true)))
        // The second list adds class_3262("bad", true); that reload still fires both events but
        // ends with false.
        assertEquals(listOf("reload start", "reload end true", "reload start", "reload end false"), seen)
    }

    @Test
    fun `a client frame fires start, the shader effect with the tick delta, then end`() {
        client.method_1523(true)
        // The shader entry sits between the frame entries, so the INVOKE hook fires inside render,
        // between its HEAD and TAIL hooks. The expected text reads client.tickDelta after the
        // frame, so the frame must pass that same value.
        assertEquals(listOf("frame start", "shader effect ${client.tickDelta}", "frame end"), seen)
    }
}
