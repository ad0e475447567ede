/*
 * Resolves the border and background a switch thumb draws from three inputs: whether it is
 * enabled, whether it is selected, and a fraction running from the unchecked look toward the
 * checked one. Enabled states blend a pair of endpoint values by that fraction, while disabled
 * states jump between two fixed values. Each result is wrapped in a Compose State, so both methods
 * must run inside a composition. Equality and hashing cover all twelve values.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.draw.painter.LayeredPainter
import net.wellarel.fork.ui.ui.draw.Painter

/**
 * Holds six border and background pairs (plain, checked, selected, selected-checked, disabled,
 * disabled-checked), all read-only, so an instance never changes after construction.
 */
@Stable
class DefaultSwitchThumbStyle(
    val border: BorderStroke,
    val background: Painter,
    val checkedBorder: BorderStroke,
    val checkedBackground: Painter,
    val selectedBorder: BorderStroke,
    val selectedBackground: Painter,
    val selectedCheckedBorder: BorderStroke,
    val selectedCheckedBackground: Painter,
    val disabledBorder: BorderStroke,
    val disabledBackground: Painter,
    val disabledCheckedBorder: BorderStroke,
    val disabledCheckedBackground: Painter
) : SliderThumbStyle {
    /**
     * isSelected is ignored when isEnabled is false; rememberUpdatedState keeps one State object
     * across recompositions and refreshes its value on each call.
     */
    @Composable
    override fun border(isEnabled: Boolean, isSelected: Boolean, fraction: Float): State<BorderStroke> {
        return rememberUpdatedState(
            if (!isEnabled) {
                // Disabled borders never blend: only a fraction of exactly 1F gives
                // disabledCheckedBorder, so 0.99F still gives disabledBorder.
                if (fraction != 1F) disabledBorder else disabledCheckedBorder
            } else if (!isSelected) {
                // Equal endpoints skip the lerp and return the stored instance, so the value is
                // the same object at every fraction.
                if (border == checkedBorder) {
                    border
                } else {
                    // A fraction between 0 and 1 yields a border between the two endpoints.
                    BorderStroke.lerp(border, checkedBorder, fraction)
                }
            } else {
                if (selectedBorder == selectedCheckedBorder) {
                    selectedBorder
                } else {
                    BorderStroke.lerp(selectedBorder, selectedCheckedBorder, fraction)
                }
            }
        )
    }

    /**
     * Uses the same branches as border, with painters blended through LayeredPainter.lerp.
     */
    @Composable
    override fun background(isEnabled: Boolean, isSelected: Boolean, fraction: Float): State<Painter> {
        return rememberUpdatedState(
            if (!isEnabled) {
                if (fraction != 1F) disabledBackground else disabledCheckedBackground
            } else if (!isSelected) {
                if (background == checkedBackground) {
                    background
                } else {
                    LayeredPainter.lerp(background, checkedBackground, fraction)
                }
            } else {
                if (selectedBackground == selectedCheckedBackground) {
                    selectedBackground
                } else {
                    LayeredPainter.lerp(selectedBackground, selectedCheckedBackground, fraction)
                }
            }
        )
    }

    /**
     * Checks each field in constructor order and stops at the first difference; any object that is
     * not a DefaultSwitchThumbStyle is unequal, even with matching values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultSwitchThumbStyle) return false
        if (border != other.border) return false
        if (background != other.background) return false
        if (checkedBorder != other.checkedBorder) return false
        if (checkedBackground != other.checkedBackground) return false
        if (selectedBorder != other.selectedBorder) return false
        if (selectedBackground != other.selectedBackground) return false
        if (selectedCheckedBorder != other.selectedCheckedBorder) return false
        if (selectedCheckedBackground != other.selectedCheckedBackground) return false
        if (disabledBorder != other.disabledBorder) return false
        if (disabledBackground != other.disabledBackground) return false
        if (disabledCheckedBorder != other.disabledCheckedBorder) return false
        if (disabledCheckedBackground != other.disabledCheckedBackground) return false
        return true
    }

    /**
     * Folds the same twelve fields as equals with a multiplier of 31, letting Int overflow wrap,
     * so equal styles always hash alike.
     */
    override fun hashCode(): Int {
        var result = border.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + checkedBorder.hashCode()
        result = 31 * result + checkedBackground.hashCode()
        result = 31 * result + selectedBorder.hashCode()
        result = 31 * result + selectedBackground.hashCode()
        result = 31 * result + selectedCheckedBorder.hashCode()
        result = 31 * result + selectedCheckedBackground.hashCode()
        result = 31 * result + disabledBorder.hashCode()
        result = 31 * result + disabledBackground.hashCode()
        result = 31 * result + disabledCheckedBorder.hashCode()
        result = 31 * result + disabledCheckedBackground.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultSwitchThumbStyle(border=$border, background=$background, checkedBorder=$checkedBorder, " +
                "checkedBackground=$checkedBackground, disabledBorder=$disabledBorder, " +
                "disabledBackground=$disabledBackground, disabledCheckedBorder=$disabledCheckedBorder, " +
                "disabledCheckedBackground=$disabledCheckedBackground)"
    }
}
