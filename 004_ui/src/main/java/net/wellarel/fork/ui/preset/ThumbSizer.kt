/*
 * A strategy that maps the space available to a thumb onto the thumb's size, with companion
 * factories for a fixed size or for width and height fractions.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.IntSize

@Stable
interface ThumbSizer {
    fun calculateThumbSize(availableSpace: IntSize): IntSize

    companion object {
        @Stable
        fun absolute(size: IntSize): ThumbSizer {
            return AbsoluteThumbSizer(size)
        }

        @Stable
        fun relative(widthFraction: Float, heightFraction: Float): ThumbSizer {
            return RelativeThumbSizer(widthFraction, heightFraction)
        }
    }
}
