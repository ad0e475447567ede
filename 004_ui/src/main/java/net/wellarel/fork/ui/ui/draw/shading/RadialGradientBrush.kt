/*
 * Holds radial gradient stops, center and radius, builds its shading once and returns it for every
 * canvas size.
 */
package net.wellarel.fork.ui.ui.draw.shading

import net.wellarel.fork.render.screen.draw.shading.RadialGradientShading
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

internal data class RadialGradientBrush(
    val colorStops: List<Pair<Float, Color>>,
    val center: FloatOffset,
    val radius: Float,
) : ShaderBrush() {
    private val shader: Any = RadialGradientShading(colorStops, center.x, center.y, radius)
    /**
     * The size is the diameter on both axes, so radius 50 gives 100 by 100. A NaN or infinite
     * radius gives an unspecified size.
     */
    override val size: FloatSize = if (radius.isFinite()) FloatSize(radius * 2f, radius * 2f) else FloatSize.Unspecified

    override fun createShader(canvasSize: FloatSize): Any = shader
}
