/*
 * Checks when work launched through the client scope, delayTicks and ServerDispatcher runs.
 * Dispatcher state is held by objects and carries across tests, so each test asserts only on
 * values it launched itself.
 */
package net.wellarel.fork.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.minecraft.class_310
import net.minecraft.server.MinecraftServer
import net.wellarel.fork.coroutine.core.delayTicks
import net.wellarel.fork.coroutine.core.forkClientMainScope
import net.wellarel.fork.coroutine.internal.ServerDispatcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DispatchersTest {
    private val client = class_310.method_1551()

    @Test
    fun `client work runs on the next tick or frame`() {
        val seen = mutableListOf<String>()
        forkClientMainScope.launch { seen += "first" }
        // dispatch only queues the block, so launching runs nothing yet.
        assertEquals(emptyList<String>(), seen)
        client.method_1574()
        forkClientMainScope.launch { seen += "second" }
        client.method_1523(true)
        assertEquals(listOf("first", "second"), seen)
    }

    @Test
    fun `delayTicks resumes after exactly that many ticks, frames aside`() {
        var resumed = false
        // The body runs at the next queue drain, where delayTicks sets its target two ticks past
        // the count at that moment. A waiter that finds the target not yet reached re-queues
        // itself, and because tick waiters drain before the work queue, the resumption runs within
        // the tick that reaches the target.
        forkClientMainScope.launch {
            delayTicks(2L)
            resumed = true
        }
        client.method_1523(true)
        client.method_1574()
        client.method_1523(true)
        assertEquals(false, resumed)
        client.method_1574()
        assertEquals(true, resumed)
    }

    @Test
    fun `server work runs on the next server tick`() {
        val server = MinecraftServer()
        var ran = 0
        CoroutineScope(ServerDispatcher).launch { ran++ }
        assertEquals(0, ran)
        server.tick()
        server.tick()
        assertEquals(1, ran)
    }
}
