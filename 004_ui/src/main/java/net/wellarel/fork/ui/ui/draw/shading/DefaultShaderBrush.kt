/*
 * Adapts a prebuilt shader object into a brush that returns it for every canvas size and reports
 * an unspecified size.
 */
package net.wellarel.fork.ui.ui.draw.shading

import net.wellarel.fork.ui.ui.unit.FloatSize

internal data class DefaultShaderBrush(
    val shader: Any,
) : ShaderBrush() {
    override val size: FloatSize get() = FloatSize.Unspecified

    override fun createShader(canvasSize: FloatSize): Any = shader
}
