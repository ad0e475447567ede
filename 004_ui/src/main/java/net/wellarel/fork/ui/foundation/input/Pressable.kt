/*
 * Adds press handling by appending a PressableModifier built from the given source, label and
 * callbacks. When disabled, the chain is returned unchanged, so no press node exists at all.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import kotlinx.coroutines.CoroutineScope

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
fun Modifier.pressable(
    interactionSource: MutableInteractionSource? = null,
    label: Any? = null,
    isEnabled: Boolean = true,
    onPress: (CoroutineScope.() -> Unit)? = null,
    onRelease: (CoroutineScope.() -> Unit)? = null,
): Modifier {
    if (!isEnabled) return this

    val element = PressableModifier(
        interactionSource = interactionSource,
        label = label,
        onPress = onPress,
        onRelease = onRelease,
    )
    return then(element)
}
