/*
 * Describes how an interaction source is shown as visual feedback. Inside composition, an
 * indication produces an instance for each source, and that instance does the drawing. Blank
 * yields an instance that only draws the content.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.foundation.input.interaction.InteractionSource
import net.wellarel.fork.util.common.Color

@Stable
interface VisualIndication {
    @Composable
    fun rememberVisualIndicationInstance(
        interactionSource: InteractionSource,
        label: Any?
    ): VisualIndicationInstance

    companion object {
        @Stable
        val Blank: VisualIndication = object : VisualIndication {
            @Composable
            override fun rememberVisualIndicationInstance(
                interactionSource: InteractionSource,
                label: Any?
            ): VisualIndicationInstance = VisualIndicationInstance.Blank

            override fun toString(): String = "VisualIndication.Blank"
        }

        @Stable
        fun overlay(
            onPress: Color = Color.white.copy(alpha = 0.2F),
            onHover: Color = Color.white.copy(alpha = 0.1F),
            onFocus: Color = onHover
        ): VisualIndication = OverlayVisualIndication(
            onPress = onPress,
            onHover = onHover,
            onFocus = onFocus
        )
    }
}
