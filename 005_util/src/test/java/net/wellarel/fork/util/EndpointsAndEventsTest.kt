/*
 * Tests that the top-level `server` tracks one server through start, tick and stop, and that
 * `Event` invokers reach their listeners in order. Each event gets `fanOut` as its invoker
 * factory, so the order the listeners reach that array is the order in which they run.
 */
package net.wellarel.fork.util

import net.fabricmc.fabric.api.event.Event as FabricEvent
import net.minecraft.class_2960
import net.minecraft.server.MinecraftServer
import net.wellarel.fork.util.minecraft.Event
import net.wellarel.fork.util.minecraft.server
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class EndpointsAndEventsTest {
    fun interface Listener {
        fun on(value: String)
    }

    /**
     * Builds one invoker that passes the value to each listener in array order.
     */
    private fun Array<Listener>.fanOut(): Listener = Listener { value -> forEach { it.on(value) } }

    @Test
    fun `the server endpoint is set from starting to stopped`() {
        // The test depends on no server being running before `start`.
        assertNull(server)
        val running = MinecraftServer()
        running.start()
        assertSame(running, server)
        // A tick between start and stop must leave the endpoint unchanged.
        running.tick()
        assertSame(running, server)
        running.stop()
        assertNull(server)
    }

    @Test
    fun `an event calls its listeners in registration order`() {
        val event = Event<Listener> { it.fanOut() }
        val seen = mutableListOf<String>()
        // Invoking with no listeners must not fail and records nothing, since `fanOut` over an
        // empty array calls no one.
        event.invoker().on("none yet")
        event.register { seen += "first $it" }
        event.register { seen += "second $it" }
        event.invoker().on("x")
        assertEquals(listOf("first x", "second x"), seen)
    }

    @Test
    fun `an event with an empty invoker uses it until a listener registers`() {
        val seen = mutableListOf<String>()
        // This invoker serves only while no listener is registered. After the first registration
        // the factory's invoker replaces it, so "empty b" never appears.
        val event = Event(Listener { seen += "empty $it" }) { it.fanOut() }
        event.invoker().on("a")
        event.register { seen += "listener $it" }
        event.invoker().on("b")
        assertEquals(listOf("empty a", "listener b"), seen)
    }

    @Test
    fun `an event with phases runs them in the order given`() {
        val early = class_2960("test", "early")
        val late = class_2960("test", "late")
        // Phases run in the order of this array, not in registration order. A listener registered
        // without a phase joins `DEFAULT_PHASE`.
        val event = Event<Listener>(arrayOf(early, FabricEvent.DEFAULT_PHASE, late)) { it.fanOut() }
        val seen = mutableListOf<String>()
        event.register(late) { seen += "late" }
        event.register { seen += "default" }
        event.register(early) { seen += "early" }
        event.invoker().on("")
        assertEquals(listOf("early", "default", "late"), seen)
    }
}
