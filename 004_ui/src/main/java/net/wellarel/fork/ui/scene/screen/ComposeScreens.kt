/*
 * Builds an anonymous ComposeScreen whose Content renders the supplied composable, constructs it
 * with the client's field_1755 value, title and canvas, then passes it to client::method_1507.
 */
package net.wellarel.fork.ui.scene.screen

import androidx.compose.runtime.Composable
import net.minecraft.class_2561
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.util.minecraft.client

/**
 * Open a simple screen with supplied [content].
 */
fun openScreen(
    title: class_2561 = class_2561.method_43473(),
    canvas: Canvas = ScreenCanvas(),
    content: @Composable () -> Unit
) {
    // Read before method_1507 runs, so the new screen gets the value present when openScreen was
    // called.
    val previous = client.field_1755
    object : ComposeScreen(previous, title, canvas) {
        @Composable
        override fun Content() {
            content()
        }
    }.also(client::method_1507)
}
