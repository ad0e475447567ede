/*
 * Holds a panel's fixed border, background, content colour, inset painter and inset content
 * colour, and returns each through a PanelStyle accessor. Every accessor wraps its value in
 * rememberUpdatedState, so a composable that reads the returned State sees the newest value after
 * recomposition. Two separately built styles with the same five parts compare as equal.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Immutable
class DefaultPanelStyle(
    val border: BorderStroke,
    val background: Painter,
    val content: Color,
    val inset: Painter,
    val insetContent: Color
) : PanelStyle {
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

    @Composable
    override fun inset(): State<Painter> {
        return rememberUpdatedState(inset)
    }

    @Composable
    override fun insetContent(): State<Color> {
        return rememberUpdatedState(insetContent)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultPanelStyle) return false
        if (border != other.border) return false
        if (background != other.background) return false
        if (content != other.content) return false
        if (inset != other.inset) return false
        if (insetContent != other.insetContent) return false
        return true
    }

    /**
     * The hash uses four of the five fields. Styles that differ only in insetContent share a hash,
     * but equals still tells them apart, which the equals/hashCode contract allows.
     */
    override fun hashCode(): Int {
        var result = border.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + inset.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultPanelStyle(border=$border, background=$background, content=$content, inset=$inset)"
    }
}
