@file:JvmName("PointerInputKt")

package net.wellarel.fork.ui.ui.modifier.input

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Runs [handler] on the pointer events that reach this node while it is attached.
 */
@Stable
fun Modifier.pointerInput(handler: PointerInputHandler): Modifier {
    return then(SuspendingPointerInputModifier(handler))
}
