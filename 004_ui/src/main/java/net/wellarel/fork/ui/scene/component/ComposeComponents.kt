/*
 * Creates an anonymous ComposeComponent whose Content() just calls the given composable, so no
 * subclass is needed; init() must still be called.
 */
package net.wellarel.fork.ui.scene.component

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.scene.screen.ScreenCanvas
import net.wellarel.fork.ui.ui.draw.canvas.Canvas

inline fun ComposeComponent(
    canvas: Canvas = ScreenCanvas(),
    crossinline content: @Composable () -> Unit,
): ComposeComponent {
    return object : ComposeComponent(canvas) {
        @Composable
        override fun Content() {
            content()
        }
    }
}
