/*
 * Stores a vertex list with one color per position, and a Builder that appends both values on each
 * vertex call. The Builder passes copies of its lists to the constructor, so later vertex calls do
 * not change a built object.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.fastJoinToString

class PosColorVertices(
    mode: VertexMode,
    positions: List<FloatOffset>,
    val colors: List<Color>
) : Vertices(mode, positions) {
    /**
     * This runs after the base class has required at least three positions, so only a count
     * mismatch throws here.
     */
    init {
        if (colors.size != positions.size) {
            throw IllegalArgumentException("Each vertex must have exactly one color")
        }
    }

    override fun toString(): String {
        return "PosColorVertices(mode=$mode, positions=${positions.fastJoinToString()}, colors=${colors.fastJoinToString()})"
    }

    class Builder {
        var mode: VertexMode = VertexMode.Triangles

        private val positions = mutableListOf<FloatOffset>()
        private val colors = mutableListOf<Color>()

        fun vertex(
            position: FloatOffset,
            color: Color
        ) {
            positions.add(position)

            colors.add(color)
        }

        /**
         * If vertex was called fewer than three times, this throws from the base class init.
         */
        fun build(): PosColorVertices {
            return PosColorVertices(
                mode = mode,
                positions = positions.toList(),
                colors = colors.toList()
            )
        }
    }
}
