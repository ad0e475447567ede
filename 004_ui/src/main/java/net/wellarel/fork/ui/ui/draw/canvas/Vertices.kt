/*
 * Base for the three vertex kinds. It stores the mode and positions, rejects fewer than three
 * positions, and computes an axis-aligned bounding box once at construction. The factory functions
 * below build each kind from a single color or a Builder block.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.fastForEach

sealed class Vertices(
    val mode: VertexMode,
    val positions: List<FloatOffset>
) {
    val bounds: Rect

    init {
        if (positions.size < 3) {
            throw IllegalArgumentException("Must have at least 3 vertices")
        }

        // Mins start at the largest float and maxes at its negation, so the first position sets
        // all four. For example, (0,0), (4,1) and (2,5) give minX 0, minY 0, maxX 4, maxY 5.
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        positions.fastForEach {
            val (x, y) = it
            minX = minOf(minX, x)
            minY = minOf(minY, y)
            maxX = maxOf(maxX, x)
            maxY = maxOf(maxY, y)
        }

        bounds = Rect(minX, minY, maxX, maxY)
    }
}

/**
 * Repeats one color for every position, so the colors length check always matches.
 */
fun PosColorVertices(
    mode: VertexMode,
    positions: List<FloatOffset>,
    color: Color
): PosColorVertices {
    return PosColorVertices(
        mode = mode,
        positions = positions,
        colors = List(positions.size) { color }
    )
}

/**
 * Applies the block to a new Builder and then builds; being inline, the block adds no lambda
 * object.
 */
inline fun PosColorVertices(
    block: PosColorVertices.Builder.() -> Unit
): PosColorVertices {
    return PosColorVertices.Builder().apply(block).build()
}

inline fun PosTexVertices(
    block: PosTexVertices.Builder.() -> Unit
): PosTexVertices {
    return PosTexVertices.Builder().apply(block).build()
}

inline fun PosColorTexVertices(
    block: PosColorTexVertices.Builder.() -> Unit
): PosColorTexVertices {
    return PosColorTexVertices.Builder().apply(block).build()
}
