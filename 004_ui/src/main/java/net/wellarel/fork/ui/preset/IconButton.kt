package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import net.wellarel.fork.ui.foundation.input.LocalVisualIndication
import net.wellarel.fork.ui.foundation.input.clickable
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Icon buttons help people take supplementary actions.
 *
 * @param isEnabled The button is not clickable unless [isEnabled] is true.
 *
 * @param content The content of the button drawn over the button. This is typically an [Icon].
 */
@Composable
public fun IconButton(
    onClick: (CoroutineScope) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // Press feedback comes from whatever LocalVisualIndication provides higher in the tree.
    val visualIndication = LocalVisualIndication.current

    // The box is never smaller than IconButtonDefaults.minSize, so a small icon still gets at
    // least that much clickable area, centered in it.
    Box(
        modifier = modifier
            .minSize(IconButtonDefaults.minSize)
            .clickable(interactionSource, null, visualIndication, isEnabled, onClick),
        contentAlignment = Alignment.CenterOnPlane
    ) {
        content()
    }
}
