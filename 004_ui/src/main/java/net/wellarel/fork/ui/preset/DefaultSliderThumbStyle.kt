/*
 * Chooses a slider thumb's border and background for one of three states: disabled, selected or
 * normal. Both accessors check the states in the same order, so a disabled thumb shows its
 * disabled pair even when it is selected. Each choice is wrapped in rememberUpdatedState, so the
 * returned State follows the latest flags on every recomposition. Equality and the hash cover all
 * six values.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter

@Stable
class DefaultSliderThumbStyle(
    val border: BorderStroke,
    val background: Painter,
    val selectedBorder: BorderStroke,
    val selectedBackground: Painter,
    val disabledBorder: BorderStroke,
    val disabledBackground: Painter
) : SliderThumbStyle {
    /**
     * fraction is never read. Example: isEnabled=false with isSelected=true gives disabledBorder,
     * isEnabled=true with isSelected=true gives selectedBorder, and isEnabled=true with
     * isSelected=false gives border.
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
     * Uses the same order as border, so for the same flags the border and background always come
     * from the same state.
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultSliderThumbStyle) return false
        if (border != other.border) return false
        if (background != other.background) return false
        if (selectedBorder != other.selectedBorder) return false
        if (selectedBackground != other.selectedBackground) return false
        if (disabledBorder != other.disabledBorder) return false
        if (disabledBackground != other.disabledBackground) return false
        return true
    }

    /**
     * Fields are folded in declaration order with the usual multiplier of 31. Reordering these
     * lines changes the hash values but keeps them consistent with equals.
     */
    override fun hashCode(): Int {
        var result = border.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + selectedBorder.hashCode()
        result = 31 * result + selectedBackground.hashCode()
        result = 31 * result + disabledBorder.hashCode()
        result = 31 * result + disabledBackground.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultSliderThumbStyle(border=$border, background=$background, selectedBorder=$selectedBorder, " +
            "selectedBackground=$selectedBackground, disabledBorder=$disabledBorder, " +
            "disabledBackground=$disabledBackground)"
    }
}
