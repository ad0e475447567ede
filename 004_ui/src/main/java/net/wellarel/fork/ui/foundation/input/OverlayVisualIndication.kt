/*
 * Tints content with one of three colours according to press, hover and focus. The indication
 * collects three boolean States from the interaction source for the given label and remembers an
 * instance built from them. The instance draws the content and then a rectangle in the colour of
 * the highest-ranking active state.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import net.wellarel.fork.ui.foundation.input.interaction.InteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.input.interaction.collectPressState
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.util.common.Color

/**
 * Lays a translucent colour over the content while it is pressed, hovered or focused, in that
 * order of precedence.
 */
@Immutable
internal data class OverlayVisualIndication(
    val onPress: Color,
    val onHover: Color,
    val onFocus: Color,
) : VisualIndication {
    @Composable
    override fun rememberVisualIndicationInstance(
        interactionSource: InteractionSource,
        label: Any?
    ): VisualIndicationInstance {
        val pressState = interactionSource.collectPressState(label)
        val hoverState = interactionSource.collectHoverState(label)
        val focusState = interactionSource.collectFocusState(label)
        // Keyed on this indication and the three State objects, so a new instance is made only
        // when one of those objects changes, not when their values change.
        return remember(this, pressState, hoverState, focusState) {
            OverlayVisualIndicationInstance(this, pressState, hoverState, focusState)
        }
    }
}

/**
 * The states are read while drawing, so a change redraws without a new instance.
 */
private class OverlayVisualIndicationInstance(
    private val indication: OverlayVisualIndication,
    private val pressState: State<Boolean>,
    private val hoverState: State<Boolean>,
    private val focusState: State<Boolean>,
) : VisualIndicationInstance {
    override fun ContentDrawScope.drawIndication() {
        // The content is drawn first so that the overlay lies on top; when no state is active,
        // nothing more is drawn.
        drawContent()
        val overlay = when {
            pressState.value -> indication.onPress
            hoverState.value -> indication.onHover
            focusState.value -> indication.onFocus
            else -> return
        }
        drawRect(color = overlay)
    }
}
