/*
 * Holds linear gradient stops and endpoints and builds one shading object when constructed. Every
 * createShader call returns that same object, whatever the canvas size.
 */
package net.wellarel.fork.ui.ui.draw.shading

import net.wellarel.fork.render.screen.draw.shading.LinearGradientShading
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

internal data class LinearGradientBrush(
    val colorStops: List<Pair<Float, Color>>,
    val start: FloatOffset,
    val end: FloatOffset,
) : ShaderBrush() {
    private val shader: Any = LinearGradientShading(colorStops, start.x, start.y, end.x, end.y)
    /**
     * Each axis is end minus start and can be negative. A NaN coordinate makes that axis
     * unspecified. For example, a horizontal gradient from 10 to 110 gives width 100 and height 0.
     */
    override val size: FloatSize = FloatSize(
        width = if (end.x.isFinite() && start.x.isFinite()) end.x - start.x else Unspecified,
        height = if (end.y.isFinite() && start.y.isFinite()) end.y - start.y else Unspecified,
    )

    override fun createShader(canvasSize: FloatSize): Any = shader
}
