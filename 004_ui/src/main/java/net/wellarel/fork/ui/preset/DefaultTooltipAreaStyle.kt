/*
 * Holds a fixed border, background painter and content color for a tooltip area and hands each to
 * composables as Compose State. Each accessor goes through rememberUpdatedState, so a reader of
 * the returned State sees the value from the latest composition. Equality, hashing and toString
 * are value-based over the same three properties.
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
class DefaultTooltipAreaStyle(
    val border: BorderStroke,
    val background: Painter,
    val content: Color,
) : TooltipAreaStyle {
    @Composable
    override fun border(): State<BorderStroke> {
        return rememberUpdatedState(border)
    }

    @Composable
    override fun background(): State<Painter> {
        return rememberUpdatedState(background)
    }

    @Composable
    override fun content(): State<Color> {
        return rememberUpdatedState(content)
    }

    /**
     * Two styles are equal only when border, background and content all compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefaultTooltipAreaStyle) {
            return false
        }
        if (border != other.border) {
            return false
        }
        if (background != other.background) {
            return false
        }
        if (content != other.content) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = border.hashCode()
        // Combines the three hashes with the usual 31 multiplier, in the same order equals checks
        // them, so equal styles hash alike.
        result = 31 * result + background.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultTooltipAreaStyle(border=$border, background=$background, content=$content)"
    }
}
