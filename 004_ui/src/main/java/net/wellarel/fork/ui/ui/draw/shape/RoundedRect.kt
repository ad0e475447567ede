package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * A rect given by its four edges, with a radius for each corner. The radii go counter-clockwise
 * from the top-left corner, the order the canvas takes them in.
 */
@Immutable
data class RoundedRect(
    val leftX: Float,
    val topY: Float,
    val rightX: Float,
    val bottomY: Float,
    val topLeftRadius: Float,
    val bottomLeftRadius: Float,
    val bottomRightRadius: Float,
    val topRightRadius: Float,
)

/**
 * All four corners take the same radius, size.
 */
@Stable
fun RoundedRect(
    leftX: Float,
    topY: Float,
    rightX: Float,
    bottomY: Float,
    size: Float,
): RoundedRect = RoundedRect(leftX, topY, rightX, bottomY, size, size, size, size)

/**
 * The right and bottom edges come from the size, as in Rect(topLeft, size).
 */
@Stable
fun RoundedRect(
    topLeft: FloatOffset,
    size: FloatSize,
    topLeftRadius: Float,
    bottomLeftRadius: Float,
    bottomRightRadius: Float,
    topRightRadius: Float,
): RoundedRect = RoundedRect(
    leftX = topLeft.x,
    topY = topLeft.y,
    rightX = topLeft.x + size.width,
    bottomY = topLeft.y + size.height,
    topLeftRadius = topLeftRadius,
    bottomLeftRadius = bottomLeftRadius,
    bottomRightRadius = bottomRightRadius,
    topRightRadius = topRightRadius,
)
