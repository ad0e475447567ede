/*
 * Attaches visual indication to a modifier chain. Also declares a composition local that holds an
 * optional VisualIndication and is null by default.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Stable
import androidx.compose.runtime.compositionLocalOf
import net.wellarel.fork.ui.foundation.input.interaction.InteractionSource
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.composed

@Stable
fun Modifier.visualIndication(
    interactionSource: InteractionSource,
    indication: VisualIndication?,
    label: Any? = null
): Modifier = composed {
    // A null indication falls back to Blank, so the content still draws with nothing added.
    val resolvedIndication = indication ?: VisualIndication.Blank
    // Running inside composed lets this composable call remember an instance for each element that
    // uses the modifier.
    val instance = resolvedIndication.rememberVisualIndicationInstance(interactionSource, label)
    then(VisualIndicationModifier(instance))
}

val LocalVisualIndication: ProvidableCompositionLocal<VisualIndication?> = compositionLocalOf { null }
