/*
 * Chooses a slider track's border, background and content colour from the enabled and selected
 * flags. Border and background are checked disabled first, then selected, then normal. The content
 * colour has only an enabled and a disabled form, so selection never changes it. Each accessor
 * wraps its choice in rememberUpdatedState, so the State a composable holds tracks the latest
 * flags. equals and hashCode cover all eight values.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
class DefaultSliderTrackStyle(
    val border: BorderStroke,
    val background: Painter,
    val contentColor: Color,
    val selectedBorder: BorderStroke,
    val selectedBackground: Painter,
    val disabledBorder: BorderStroke,
    val disabledBackground: Painter,
    val disabledContentColor: Color
) : SliderTrackStyle {
    /**
     * Disabled takes priority over selected: isEnabled=false with isSelected=true gives
     * disabledBorder. fraction is not read.
     */
    @Composable
    override fun border(isEnabled: Boolean, isSelected: Boolean, fraction: Float): State<BorderStroke> {
        return rememberUpdatedState(
            if (!isEnabled) {
                disabledBorder
            } else if (isSelected) {
                selectedBorder
            } else {
                border
            }
        )
    }

    /**
     * Uses the same order as border, so the track's outline and fill always change state together.
     */
    @Composable
    override fun background(isEnabled: Boolean, isSelected: Boolean, fraction: Float): State<Painter> {
        return rememberUpdatedState(
            if (!isEnabled) {
                disabledBackground
            } else if (isSelected) {
                selectedBackground
            } else {
                background
            }
        )
    }

    /**
     * Example: isEnabled=true gives contentColor and isEnabled=false gives disabledContentColor.
     * Neither fraction nor selection affects the result.
     */
    @Composable
    override fun content(isEnabled: Boolean, fraction: Float): State<Color> {
        return rememberUpdatedState(if (isEnabled) contentColor else disabledContentColor)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultSliderTrackStyle) return false
        if (border != other.border) return false
        if (background != other.background) return false
        if (contentColor != other.contentColor) return false
        if (selectedBorder != other.selectedBorder) return false
        if (selectedBackground != other.selectedBackground) return false
        if (disabledBorder != other.disabledBorder) return false
        if (disabledBackground != other.disabledBackground) return false
        if (disabledContentColor != other.disabledContentColor) return false
        return true
    }

    /**
     * Each step multiplies by 31 before adding the next field's hash, in the same order that
     * equals checks the fields. Styles that are equal under equals therefore always share a hash.
     */
    override fun hashCode(): Int {
        var result = border.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + selectedBorder.hashCode()
        result = 31 * result + selectedBackground.hashCode()
        result = 31 * result + disabledBorder.hashCode()
        result = 31 * result + disabledBackground.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultSliderTrackStyle(border=$border, background=$background, contentColor=$contentColor, " +
            "selectedBorder=$selectedBorder, selectedBackground=$selectedBackground, " +
            "disabledBorder=$disabledBorder, disabledBackground=$disabledBackground, " +
            "disabledContentColor=$disabledContentColor)"
    }
}
