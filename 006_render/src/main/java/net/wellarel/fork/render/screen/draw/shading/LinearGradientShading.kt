package net.wellarel.fork.render.screen.draw.shading

import net.wellarel.fork.util.common.Color

/**
 * A gradient along the line from (startX, startY) to (endX, endY), through colour stops at
 * offsets from 0 to 1.
 */
class LinearGradientShading(
    val colorStops: List<Pair<Float, Color>>,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
)
