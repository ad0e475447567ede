/*
 * Click modifiers: the first overload makes a source and reads the ambient indication, then calls
 * the second. The second adds pressing, plus hover, focus and indication only when a source is
 * given. Disabled clicks return the modifier unchanged.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

import kotlinx.coroutines.CoroutineScope

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.composed

@Stable
fun Modifier.clickable(
    label: Any? = null,
    isEnabled: Boolean = true,
    onClick: (CoroutineScope) -> Unit,
): Modifier {
    if (!isEnabled) {
        return this
    }
    return composed {
        // Remembered so the source survives recomposition and press state isn't lost.
        val source = remember { MutableInteractionSource() }
        val indication = LocalVisualIndication.current
        // The source is never null here, so hover, focus and indication are always added.
        clickable(source, label, indication, onClick = onClick)
    }
}

@Stable
fun Modifier.clickable(
    interactionSource: MutableInteractionSource? = null,
    label: Any? = null,
    indication: VisualIndication? = null,
    isEnabled: Boolean = true,
    onClick: (CoroutineScope) -> Unit,
): Modifier {
    if (!isEnabled) {
        return this
    }
    return pressable(interactionSource, label, onRelease = onClick)
        .then(if (interactionSource != null) {
            Modifier.hoverable(interactionSource, label)
                .focusable(interactionSource, label)
                .visualIndication(interactionSource, indication, label)
        } else {
            // Without a source, only pressing applies.
            Modifier
        })
}
