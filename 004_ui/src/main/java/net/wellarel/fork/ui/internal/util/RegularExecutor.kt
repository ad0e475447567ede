/*
 * While the client is up, this object runs every listener of the Scheduler event on the global
 * coroutine scope, once per interval and once more when the client stops. Starting the client
 * launches the loop; stopping it runs the listeners first and then cancels and clears the job.
 */
package net.wellarel.fork.ui.internal.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory
import net.minecraft.class_310
import net.wellarel.fork.coroutine.core.forkGlobalScope

internal object RegularExecutor : ClientLifecycleEvents.ClientStarted, ClientLifecycleEvents.ClientStopping {
    /**
     * The event is array-backed, and its invoker calls the listeners in the order they were
     * registered.
     */
    val Scheduler: Event<Runnable> = EventFactory.createArrayBacked(Runnable::class.java) { listeners ->
        Runnable { listeners.forEach(Runnable::run) }
    }

    /**
     * The value is in milliseconds, so 600,000 ms is ten minutes, and the first run comes one full
     * interval after start.
     */
    private const val ExecutionInterval: Long = 600_000L

    private var job: Job? = null

    override fun onClientStarted(client: class_310) {
        job = forkGlobalScope.launch {
            while (isActive) {
                delay(ExecutionInterval)
                Scheduler.invoker().run()
            }
        }
    }

    override fun onClientStopping(client: class_310) {
        Scheduler.invoker().run()
        job?.cancel()
        job = null
    }
}
