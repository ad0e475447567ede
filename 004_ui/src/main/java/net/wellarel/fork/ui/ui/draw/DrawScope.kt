package net.wellarel.fork.ui.ui.draw

import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.canvas.DrawStyle
import net.wellarel.fork.ui.ui.draw.canvas.Vertices
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shading.ShaderBrush
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shading.createFullRegion
import net.wellarel.fork.ui.ui.draw.shape.RoundedRect
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

/**
 * Size and center are read from transform on every access, so changing transform.size also moves
 * the defaults that later draw calls pick up.
 */
interface DrawScope {
    val canvas: Canvas

    val transform: DrawTransform

    val size: FloatSize
        get() = transform.size

    val center: FloatOffset
        get() = transform.center

    /* Color */

    fun drawLine(
        color: Color,
        start: FloatOffset,
        end: FloatOffset,
        stroke: DrawStyle.Stroke = DrawStyle.Stroke.Default,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawLine(
        brush: Brush,
        start: FloatOffset,
        end: FloatOffset,
        stroke: DrawStyle.Stroke = DrawStyle.Stroke.Default,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * With only a color, topLeft at the origin and size = this.size make the rectangle cover the
     * whole scope.
     */
    fun drawRect(
        color: Color,
        topLeft: FloatOffset = FloatOffset.Zero,
        size: FloatSize = this.size,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * This overload takes the same defaults as the color overload, but shades with a brush instead
     * of one color.
     */
    fun drawRect(
        brush: Brush,
        topLeft: FloatOffset = FloatOffset.Zero,
        size: FloatSize = this.size,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawRoundedRect(
        color: Color,
        roundedRect: RoundedRect,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawRoundedRect(
        brush: Brush,
        roundedRect: RoundedRect,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * The default radius is half the shorter side, so the circle fits inside the scope. For
     * example, size 100x60 gives radius 30 around (50, 30).
     */
    fun drawCircle(
        color: Color,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawCircle(
        brush: Brush,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * The angles are in degrees. Center and radius default as in drawCircle, so an arc with no
     * other arguments lies on the largest circle that fits.
     */
    fun drawArc(
        color: Color,
        startDegree: Float,
        sweepDegree: Float,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawArc(
        brush: Brush,
        startDegree: Float,
        sweepDegree: Float,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /* Texture */

    fun drawTexture(
        spec: TextureSpec,
        topLeft: FloatOffset = FloatOffset.Zero,
        region: TextureRegion = spec.createFullRegion(),
        scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
        dstSize: FloatSize = region.size * scaleFactor,
        fillMode: TextureFillMode = TextureFillMode.Stretch,
        tintColor: Color = Color.white,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /* Vertices */

    fun drawVertices(
        vertices: Vertices,
        shaderBrush: ShaderBrush? = null,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /* Text Slice */

    fun drawTextSlice(
        text: String,
        topLeft: FloatOffset,
        spanStyle: SpanStyle = SpanStyle.Default,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )
}
