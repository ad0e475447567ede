package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

/**
 * Button style.
 *
 * @property border The border.
 * @property background The background of the button.
 * @property contentColor The color of the content of the button.
 *
 * @property selectedBorder The border used when the button is selected.
 * @property selectedBackground The background used when the button is selected.
 *
 * @property disabledBorder The border used when the button is disabled.
 * @property disabledBackground The background used when the button is disabled.
 * @property disabledContentColor The color of the content used when the button is disabled.
 */
@Stable
class DefaultButtonStyle(
    val border: BorderStroke,
    val background: Painter,
    val contentColor: Color,
    val selectedBorder: BorderStroke,
    val selectedBackground: Painter,
    val disabledBorder: BorderStroke,
    val disabledBackground: Painter,
    val disabledContentColor: Color
) : ButtonStyle {
    @Composable
    override fun background(isEnabled: Boolean, isSelected: Boolean): State<Painter> {
        // Disabled takes precedence over selection: a disabled, selected button still gets
        // disabledBackground. selectedBackground appears only when the button is enabled and
        // selected.
        return rememberUpdatedState(
            when {
                !isEnabled -> disabledBackground
                !isSelected -> background
                else -> selectedBackground
            }
        )
    }

    @Composable
    override fun border(isEnabled: Boolean, isSelected: Boolean): State<BorderStroke> {
        // Same precedence as background(): disabled first, then unselected, then selected.
        return rememberUpdatedState(
            when {
                !isEnabled -> disabledBorder
                !isSelected -> border
                else -> selectedBorder
            }
        )
    }

    @Composable
    override fun content(isEnabled: Boolean): State<Color> {
        // Selection has no effect on content color; only the enabled flag chooses between the two.
        return rememberUpdatedState(
            if (isEnabled) contentColor else disabledContentColor
        )
    }

    /**
     * Compares every constructor property. Keep this in step with hashCode() when a property is
     * added.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultButtonStyle) return false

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

    override fun hashCode(): Int {
        // 31-multiplier fold over the same properties equals() compares, so equal styles hash
        // alike. Int overflow simply wraps.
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
        return "DefaultButtonStyle(" +
                "border=$border, " +
                "background=$background, " +
                "contentColor=$contentColor, " +
                "selectedBorder=$selectedBorder, " +
                "selectedBackground=$selectedBackground, " +
                "disabledBorder=$disabledBorder, " +
                "disabledBackground=$disabledBackground, " +
                "disabledContentColor=$disabledContentColor)"
    }
}
