/*
 * Stores a set of border sides as a bit mask with one bit per side. plus unions two masks,
 * contains tests for overlap, and Horizontal, Vertical and All are unions of the four single
 * sides.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.fastJoinToString

@Immutable
@JvmInline
value class BorderSide private constructor(
    val mask: Int
) {
    @Stable
    operator fun plus(other: BorderSide): BorderSide {
        return BorderSide(mask or other.mask)
    }

    @Stable
    operator fun contains(other: BorderSide): Boolean {
        // This is true when any bit is shared, not only for subsets, so All in Left holds as well
        // as Left in All.
        return other.mask and mask != 0
    }

    override fun toString(): String {
        val borderSides = mutableListOf<String>()
        if (Left in this) borderSides.add("Left")
        if (Top in this) borderSides.add("Top")
        if (Right in this) borderSides.add("Right")
        if (Bottom in this) borderSides.add("Bottom")
        // A single side prints as BorderSide.Left, for example, while a set of several sides lists
        // their names inside BorderSide[...].
        return if (borderSides.size == 1) "BorderSide.${borderSides[0]}" else "BorderSide[${borderSides.fastJoinToString()}]"
    }

    companion object {
        val Left = BorderSide(1)
        val Top = BorderSide(2)
        val Right = BorderSide(4)
        val Bottom = BorderSide(8)

        val Horizontal = Left + Right
        val Vertical = Top + Bottom
        val All = Horizontal + Vertical
    }
}
