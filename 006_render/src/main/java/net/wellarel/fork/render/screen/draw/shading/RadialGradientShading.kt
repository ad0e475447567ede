package net.wellarel.fork.render.screen.draw.shading

import net.wellarel.fork.util.common.Color

/**
 * A gradient outward from (centerX, centerY) to [radius], through colour stops at offsets from 0
 * to 1.
 */
class RadialGradientShading(
    val colorStops: List<Pair<Float, Color>>,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
)
