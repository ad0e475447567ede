/*
 * Adds toggle handling to a modifier chain by appending a ToggleableModifier element.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
fun Modifier.toggleable(
    interactionSource: MutableInteractionSource? = null,
    label: Any? = null,
    isEnabled: Boolean = true,
    onToggle: ((CoroutineScope) -> Unit)? = null
): Modifier {
    // A disabled toggle appends nothing and returns the receiver unchanged, so no toggle node is
    // created.
    if (!isEnabled) return this

    return this then ToggleableModifier(interactionSource, label, onToggle)
}
