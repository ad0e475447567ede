/*
 * Pairs each position with a texture coordinate under a single texture. The Builder grows both
 * lists together and build passes copies of them. The base class checks the vertex count and
 * computes the bounds before this class compares the list lengths.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.minecraft.class_2960
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.fastJoinToString

class PosTexVertices(
    mode: VertexMode,
    positions: List<FloatOffset>,
    val texturePositions: List<FloatOffset>,
    val texture: class_2960
) : Vertices(mode, positions) {
    init {
        if (texturePositions.size != positions.size) {
            throw IllegalArgumentException("Each vertex must have exactly one texture position")
        }
    }

    override fun toString(): String {
        return "PosTexVertices(mode=$mode, positions=${positions.fastJoinToString()}, texturePositions=${texturePositions.fastJoinToString()}, texture=$texture)"
    }

    class Builder {
        var mode: VertexMode = VertexMode.Triangles
        /**
         * With no default, reading this in build throws if the builder block never set it.
         */
        lateinit var texture: class_2960

        private val positions = mutableListOf<FloatOffset>()
        private val texturePositions = mutableListOf<FloatOffset>()

        /**
         * Recording the position and the texture point together keeps their counts equal; with
         * fewer than three calls, build fails in the base class.
         */
        fun vertex(
            position: FloatOffset,
            texturePosition: FloatOffset
        ) {
            positions.add(position)

            texturePositions.add(texturePosition)
        }

        fun build(): PosTexVertices {
            return PosTexVertices(
                mode = mode,
                positions = positions.toList(),
                texturePositions = texturePositions.toList(),
                texture = texture
            )
        }
    }
}
