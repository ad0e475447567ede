/*
 * Warms up the UI stack by running a throwaway Compose component that has an empty canvas and
 * empty Theme content. When the client starts, it draws text once, initializes the component and
 * calls method_25394 and method_16014 once each. After each resource reload, it calls method_25394
 * three times, a tick apart, on the client main scope, and then disposes the component.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable
import kotlinx.coroutines.launch
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.minecraft.class_310
import net.minecraft.class_4587
import net.wellarel.fork.coroutine.core.delayTicks
import net.wellarel.fork.coroutine.core.forkClientMainScope
import net.wellarel.fork.event.client.ClientReloadEvents
import net.wellarel.fork.render.screen.draw.Drawer
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.scene.component.ComposeComponent
import net.wellarel.fork.ui.ui.draw.canvas.EmptyCanvas
import net.wellarel.fork.util.fork.forkLogger

internal object Preload : ComposeComponent(EmptyCanvas),
    ClientLifecycleEvents.ClientStarted,
    ClientReloadEvents.EndReloadResourcesListener {
    /**
     * One matrix stack is shared by every warm-up call; it is only passed along and is never
     * pushed or popped here.
     */
    private val matrices = class_4587()

    @Composable
    override fun Content() {
        Theme {
        }
    }

    override fun onClientStarted(client: class_310) {
        forkLogger.debug("Start UI Preload")
        Drawer.drawText(matrices, "", 0f, 0f) // Draw once so text rendering is set up ahead of time
        init()
        method_25394(matrices, 0, 0, 0f)
        method_16014(0.1, 0.1)
    }

    /**
     * isSuccessful is ignored, so the passes and dispose() run even after a failed reload.
     */
    override fun onEndReloadResources(client: class_310, isSuccessful: Boolean) {
        forkClientMainScope.launch {
            method_25394(matrices, 0, 0, 0f)
            delayTicks(1L)
            method_25394(matrices, 0, 0, 0f)
            delayTicks(1L)
            method_25394(matrices, 0, 0, 0f)
            dispose()

            forkLogger.debug("End UI Preload")
        }
    }
}
