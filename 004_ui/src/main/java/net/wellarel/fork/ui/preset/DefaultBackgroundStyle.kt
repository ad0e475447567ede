/*
 * Holds a fixed background painter and content color, and hands each back to composables as a
 * State through rememberUpdatedState, so that recomposing with a different style instance updates
 * the same remembered State. Equality and hashing cover both fields.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
class DefaultBackgroundStyle(
    val background: Painter,
    val content: Color
) : BackgroundStyle {
    @Composable
    override fun background(): State<Painter> {
        return rememberUpdatedState(background)
    }

    @Composable
    override fun content(): State<Color> {
        return rememberUpdatedState(content)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultBackgroundStyle) return false

        if (background != other.background) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = background.hashCode()
        // Combines both field hashes with the multiplier 31, so that equal styles hash alike, as
        // equals requires.
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultBackgroundStyle(" +
                "background=$background, " +
                "content=$content)"
    }
}
