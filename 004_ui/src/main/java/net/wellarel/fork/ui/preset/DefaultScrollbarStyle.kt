/*
 * Gives a scrollbar one background painter, returned through rememberUpdatedState. Two styles are
 * equal when their painters are equal.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.ui.draw.Painter

@Stable
class DefaultScrollbarStyle(
    val background: Painter
) : ScrollbarStyle {
    /**
     * isSelected has no effect: selected and unselected scrollbars get the same painter.
     */
    @Composable
    override fun background(isSelected: Boolean): State<Painter> {
        return rememberUpdatedState(background)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultScrollbarStyle) return false
        if (background != other.background) return false
        return true
    }

    /**
     * Matches equals, which compares only background.
     */
    override fun hashCode(): Int {
        return background.hashCode()
    }

    override fun toString(): String {
        return "DefaultScrollbarStyle(background=$background)"
    }
}
