/*
 * Holds a shadow's color and offset, which default to dark gray shifted half a unit on each axis.
 * Equality and hash cover both fields, so separately created shadows with the same values compare
 * equal, as TextStyle's equality relies on.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color

@Immutable
class TextShadow(
    val color: Color = Color.DarkGray,
    val offset: FloatOffset = FloatOffset(0.5f, 0.5f)
) {

    companion object {
        @Stable
        val Default: TextShadow = TextShadow()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextShadow) return false

        if (color != other.color) return false
        if (offset != other.offset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + offset.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextShadow(color=$color, offset=$offset)"
    }
}
