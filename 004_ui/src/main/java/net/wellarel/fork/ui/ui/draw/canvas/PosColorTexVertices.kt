/*
 * Holds a vertex list where every point has a position, a color and a texture coordinate, all
 * drawn with one texture. The Builder adds all three values for each vertex call and hands copies
 * of its lists to the constructor. The base class runs first: it checks that there are at least
 * three positions and computes the bounds. Only after that does this class check that the three
 * list lengths match.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.minecraft.class_2960
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.fastJoinToString

class PosColorTexVertices(
    mode: VertexMode,
    positions: List<FloatOffset>,
    val colors: List<Color>,
    val texturePositions: List<FloatOffset>,
    val texture: class_2960
) : Vertices(mode, positions) {
    /**
     * Fewer than three positions already fail in the base init, so here only a length mismatch
     * throws, such as 4 positions with 3 colors.
     */
    init {
        if (colors.size != positions.size) {
            throw IllegalArgumentException("Each vertex must have exactly one color value")
        }

        if (texturePositions.size != positions.size) {
            throw IllegalArgumentException("Each vertex must have exactly one texture position")
        }
    }

    override fun toString(): String {
        return "PosColorTexVertices(" +
                "mode=$mode, " +
                "positions=${positions.fastJoinToString()}, " +
                "colors=${colors.fastJoinToString()}, " +
                "texturePositions=${texturePositions.fastJoinToString()}, " +
                "texture=$texture)"
    }

    class Builder {
        var mode: VertexMode = VertexMode.Triangles
        /**
         * There is no default, so a builder block that never assigns texture makes build throw
         * UninitializedPropertyAccessException.
         */
        lateinit var texture: class_2960

        private val positions = mutableListOf<FloatOffset>()
        private val colors = mutableListOf<Color>()
        private val texturePositions = mutableListOf<FloatOffset>()

        /**
         * Adding to all three lists in one call keeps their lengths equal, so the constructor
         * checks pass.
         */
        fun vertex(
            position: FloatOffset,
            color: Color,
            texturePosition: FloatOffset
        ) {
            positions.add(position)

            colors.add(color)

            texturePositions.add(texturePosition)
        }

        fun build(): PosColorTexVertices {
            return PosColorTexVertices(
                mode = mode,
                positions = positions.toList(),
                colors = colors.toList(),
                texturePositions = texturePositions.toList(),
                texture = texture
            )
        }
    }
}
