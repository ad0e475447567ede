/*
 * Supplies the border, background and content color of a switch track from its enabled flag, its
 * selected flag and a fraction running from unchecked to checked. While enabled, each of the two
 * selection states interpolates its own pair of endpoints by the fraction; while disabled, the
 * fraction only chooses between two fixed values. Results come back as Compose State, so callers
 * must be composable. Two styles with equal fields are equal and share a hash code.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.draw.painter.LayeredPainter
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

/**
 * Twelve immutable values in six border and background pairs; the class name and field set match
 * the thumb style, but the two types never compare equal.
 */
@Stable
class DefaultSwitchTrackStyle(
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
) : SliderTrackStyle {
    /**
     * Choice order: disabled first, then unselected, then selected; a disabled track ignores
     * isSelected entirely.
     */
    @Composable
    override fun border(isEnabled: Boolean, isSelected: Boolean, fraction: Float): State<BorderStroke> {
        return rememberUpdatedState(
            if (!isEnabled) {
                // Only fraction == 1F picks disabledCheckedBorder; any other value, including
                // 0.5F, keeps disabledBorder.
                if (fraction != 1F) disabledBorder else disabledCheckedBorder
            } else if (!isSelected) {
                // When the endpoints match, the stored border is returned without calling lerp, so
                // it stays the same instance whatever the fraction.
                if (border == checkedBorder) {
                    border
                } else {
                    // Interpolates by fraction, so the border moves from border toward
                    // checkedBorder as the fraction grows.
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
     * Mirrors border, but blends Painter values through LayeredPainter.lerp.
     */
    @Composable
    override fun background(isEnabled: Boolean, isSelected: Boolean, fraction: Float): State<Painter> {
        return rememberUpdatedState(
            if (!isEnabled) {
                // As with borders, the disabled background switches only at exactly 1F and never
                // interpolates.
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
     * Always yields Color.Transparent; isEnabled and fraction do not affect the result.
     */
    @Composable
    override fun content(isEnabled: Boolean, fraction: Float): State<Color> {
        return rememberUpdatedState(Color.Transparent)
    }

    /**
     * Compares all twelve fields and returns false at the first mismatch; objects of any other
     * type, including the thumb style, are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultSwitchTrackStyle) return false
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
     * Combines the fields equals compares, multiplying by 31 at each step with wrapping Int
     * arithmetic, so equal instances always produce equal hashes.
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

    /**
     * Lists all twelve fields in constructor order.
     */
    override fun toString(): String {
        return "DefaultSwitchTrackStyle(border=$border, background=$background, checkedBorder=$checkedBorder, " +
                "checkedBackground=$checkedBackground, selectedBorder=$selectedBorder, " +
                "selectedBackground=$selectedBackground, selectedCheckedBorder=$selectedCheckedBorder, " +
                "selectedCheckedBackground=$selectedCheckedBackground, disabledBorder=$disabledBorder, " +
                "disabledBackground=$disabledBackground, disabledCheckedBorder=$disabledCheckedBorder, " +
                "disabledCheckedBackground=$disabledCheckedBackground)"
    }
}
