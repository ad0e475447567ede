/*
 * Wraps a plain composable lambda in an anonymous ComposeToast whose method_1987 returns the given
 * type object. showToast builds such a toast, initialises it and passes it to method_1999 on
 * client.method_1566().
 */
package net.wellarel.fork.ui.scene.toast

import androidx.compose.runtime.Composable
import net.minecraft.class_368
import net.wellarel.fork.ui.scene.screen.ScreenCanvas
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.util.minecraft.client

inline fun showToast(
    canvas: Canvas = ScreenCanvas(),
    type: Any = class_368.field_2208,
    noinline content: @Composable () -> Unit
) {
    val toast = ComposeToast(canvas, type, content)
    // Runs before method_1999, as ComposeToast.init requires, so the content is set before the
    // first render.
    toast.init()
    client.method_1566().method_1999(toast)
}

inline fun ComposeToast(
    canvas: Canvas = ScreenCanvas(),
    type: Any = class_368.field_2208,
    noinline content: @Composable () -> Unit
): ComposeToast {
    return object : ComposeToast(canvas) {
        @Composable
        override fun Content() {
            content()
        }

        override fun method_1987(): Any {
            return type
        }
    }
}
