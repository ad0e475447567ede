/*
 * Client entry point that starts the global UI context and then wires shared singletons into
 * window and client lifecycle events. ScreenWindowInfo hears resolution and focus changes. Preload
 * and RegularExecutor begin their work once the client has started. GlobalUIContext and
 * RegularExecutor are both told when the client is stopping. Preload is also hooked to the end of
 * every resource reload, so its warm-up runs again each time.
 */
package net.wellarel.fork.ui.internal.entrypoint

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.wellarel.fork.event.client.ClientReloadEvents
import net.wellarel.fork.event.client.WindowEvents
import net.wellarel.fork.ui.internal.GlobalUIContext
import net.wellarel.fork.ui.internal.util.Preload
import net.wellarel.fork.ui.internal.util.RegularExecutor
import net.wellarel.fork.ui.preset.theme.VanillaTheme
import net.wellarel.fork.ui.scene.screen.ScreenWindowInfo

@Suppress("UnstableApiUsage")
public object ForkUIClient : ClientModInitializer {
    override fun onInitializeClient() {
        GlobalUIContext.ensureStarted()
        WindowEvents.resolutionChanged.register(ScreenWindowInfo)
        WindowEvents.focus.register(ScreenWindowInfo)
        WindowEvents.loseFocus.register(ScreenWindowInfo)
        ClientLifecycleEvents.CLIENT_STARTED.register(Preload)
        ClientLifecycleEvents.CLIENT_STARTED.register(RegularExecutor)
        ClientReloadEvents.endReloadResources.register(Preload)
        ClientLifecycleEvents.CLIENT_STOPPING.register(GlobalUIContext)
        ClientLifecycleEvents.CLIENT_STOPPING.register(RegularExecutor)

        // Touch the theme objects so they are initialized up front
        val theme = VanillaTheme
        val light = VanillaTheme.Light
        val dark = VanillaTheme.Dark
    }
}
