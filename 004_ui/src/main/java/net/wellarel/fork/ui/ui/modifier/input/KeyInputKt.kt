@file:JvmName("KeyInputKt")

package net.wellarel.fork.ui.ui.modifier.input

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.KeyEventPass

/**
 * Handles key events on the way out from the focused node; returning true consumes the event.
 */
@Stable
fun Modifier.onKeyOut(handler: (KeyEvent) -> Boolean): Modifier {
    return then(DirectionalKeyInputModifier(KeyEventPass.Out, handler))
}
