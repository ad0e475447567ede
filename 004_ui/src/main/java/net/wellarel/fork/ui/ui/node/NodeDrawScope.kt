/*
 * A reusable draw scope that a DrawModifierNode draws through: draw() installs a canvas, size and
 * node, runs the node's draw, then puts the earlier values back, so a nested draw() on the same
 * instance leaves the outer state as it was. Every primitive fills one shared Paint and passes
 * plain coordinates to the current canvas. Colour overloads clear the shader, while brush
 * overloads let the brush fill the paint using the scope's size. Transform calls go straight to
 * the canvas, with scale and rotate wrapped in pivot translations. drawContent only works while
 * draw() is running, because it needs the installed node.
 */
package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawTransform
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.canvas.DrawStyle
import net.wellarel.fork.ui.ui.draw.canvas.Paint
import net.wellarel.fork.ui.ui.draw.canvas.EmptyCanvas
import net.wellarel.fork.ui.ui.draw.canvas.reset
import net.wellarel.fork.ui.ui.draw.canvas.Vertices
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shading.ShaderBrush
import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shape.RoundedRect
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.center
import net.wellarel.fork.util.common.Color
import org.joml.Matrix4fc

class NodeDrawScope : ContentDrawScope, DrawTransform {
    /**
     * The node whose draw is in progress; it is null outside draw() and after reset(), so
     * drawContent must not be called then.
     */
    private var node: DrawModifierNode? = null

    /**
     * Size of the area being drawn; brush overloads hand this, not the shape's size, to
     * Brush.apply.
     */
    override var size: FloatSize = FloatSize.Zero

    /**
     * Both scopes derive the centre from the size; this one reads the size directly.
     */
    override val center: FloatOffset
        get() = size.center

    /**
     * Canvas that every primitive and transform is sent to; it is EmptyCanvas while no draw is
     * active.
     */
    override var canvas: Canvas = EmptyCanvas

    /**
     * Shared by all primitives; each call rewrites colour or shader, style, alpha and blend mode
     * before passing it to the canvas.
     */
    private val paint: Paint = Paint()

    /**
     * Saves the current canvas, size and node, installs the arguments, and restores the saved
     * values afterwards. If the node's draw throws, the restore steps are skipped and the new
     * values stay installed.
     */
    fun draw(canvas: Canvas, size: FloatSize, node: DrawModifierNode) {
        val previousCanvas = this.canvas
        val previousSize = this.size
        val previousNode = this.node

        this.canvas = canvas
        this.size = size
        this.node = node

        with(node) {
            draw()
        }

        // Restores in the reverse order of saving, which leaves the scope exactly as the caller
        // had it.
        this.node = previousNode
        this.size = previousSize
        this.canvas = previousCanvas
    }

    /**
     * Returns the scope to its idle state, including the paint, so a later draw() starts from
     * defaults.
     */
    fun reset() {
        node = null
        size = FloatSize.Zero
        canvas = EmptyCanvas
        paint.reset()
    }

    // region DrawTransform

    override val transform: DrawTransform get() = this

    override fun translate(dx: Float, dy: Float) {
        canvas.translate(dx, dy)
    }

    /**
     * Scales about the pivot by moving it to the origin, scaling, then moving back. With pivot
     * (10,20) and sx=2, x=10 stays put and x=11 maps to 12.
     */
    override fun scale(sx: Float, sy: Float, pivot: FloatOffset) {
        val pivotX = pivot.x
        val pivotY = pivot.y
        canvas.translate(pivotX, pivotY)
        canvas.scale(sx, sy)
        canvas.translate(-pivotX, -pivotY)
    }

    /**
     * Same pivot sandwich as scale, so the rotation turns around the pivot instead of the canvas
     * origin.
     */
    override fun rotate(degree: Float, pivot: FloatOffset) {
        val pivotX = pivot.x
        val pivotY = pivot.y
        canvas.translate(pivotX, pivotY)
        canvas.rotate(degree)
        canvas.translate(-pivotX, -pivotY)
    }

    override fun transformBy(matrix: Matrix4fc) {
        canvas.transformBy(matrix)
    }

    // endregion

    // region ContentDrawScope

    override fun drawContent() {
        // Reads the canvas once so both branches below draw to the canvas that was active when
        // drawContent was called.
        val canvas = canvas
        // Throws if no node is installed, which is the case outside draw().
        node!!.run {
            // Looks down the chain for the next draw node not separated by a layout node. If one
            // is found, its coordinator draws it; otherwise this node's coordinator draws the
            // inner content.
            val inner = innerDrawModifierNode()
            inner?.requireNodeCoordinator(NodeType.Draw)?.drawNode(canvas, inner)
                ?: requireNodeCoordinator(NodeType.Draw).drawInner(canvas)
        }
    }

    /**
     * Colour overloads null the shader so the solid colour is used and no brush left by an earlier
     * call applies.
     */
    override fun drawLine(color: Color, start: FloatOffset, end: FloatOffset, stroke: DrawStyle.Stroke, alpha: Float, blendMode: BlendMode) {
        paint.color = color
        paint.shader = null
        paint.style = stroke
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawLine(start.x, start.y, end.x, end.y, paint)
    }

    override fun drawLine(brush: Brush, start: FloatOffset, end: FloatOffset, stroke: DrawStyle.Stroke, alpha: Float, blendMode: BlendMode) {
        brush.apply(size, paint)
        paint.style = stroke
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawLine(start.x, start.y, end.x, end.y, paint)
    }

    override fun drawRect(
        color: Color,
        topLeft: FloatOffset,
        size: FloatSize,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        paint.color = color
        paint.shader = null
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        val leftX = topLeft.x
        val topY = topLeft.y
        // Turns top-left plus size into edges: topLeft (5,5) and size 10x20 give left 5, top 5,
        // right 15, bottom 25.
        canvas.drawRect(leftX, topY, leftX + size.width, topY + size.height, paint)
    }

    override fun drawRect(
        brush: Brush,
        topLeft: FloatOffset,
        size: FloatSize,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        // The size parameter shadows the property, so this.size is needed here: a 10x10 rect in a
        // 100x100 scope passes 100x100 to the brush.
        brush.apply(this.size, paint)
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        val leftX = topLeft.x
        val topY = topLeft.y
        canvas.drawRect(leftX, topY, leftX + size.width, topY + size.height, paint)
    }

    override fun drawRoundedRect(
        color: Color,
        roundedRect: RoundedRect,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        paint.color = color
        paint.shader = null
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        // The radii are passed in the order top-left, bottom-left, bottom-right, top-right.
        canvas.drawRoundedRect(
            roundedRect.leftX, roundedRect.topY, roundedRect.rightX, roundedRect.bottomY,
            roundedRect.topLeftRadius, roundedRect.bottomLeftRadius, roundedRect.bottomRightRadius, roundedRect.topRightRadius,
            paint,
        )
    }

    override fun drawRoundedRect(
        brush: Brush,
        roundedRect: RoundedRect,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        brush.apply(size, paint)
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawRoundedRect(
            roundedRect.leftX, roundedRect.topY, roundedRect.rightX, roundedRect.bottomY,
            roundedRect.topLeftRadius, roundedRect.bottomLeftRadius, roundedRect.bottomRightRadius, roundedRect.topRightRadius,
            paint,
        )
    }

    override fun drawCircle(
        color: Color,
        center: FloatOffset,
        radius: Float,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        paint.color = color
        paint.shader = null
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawCircle(center.x, center.y, radius, paint)
    }

    override fun drawCircle(
        brush: Brush,
        center: FloatOffset,
        radius: Float,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        brush.apply(size, paint)
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawCircle(center.x, center.y, radius, paint)
    }

    override fun drawArc(
        color: Color,
        startDegree: Float,
        sweepDegree: Float,
        center: FloatOffset,
        radius: Float,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        paint.color = color
        paint.shader = null
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        // The canvas takes centre and radius before the angles, unlike this method's own parameter
        // order.
        canvas.drawArc(center.x, center.y, radius, startDegree, sweepDegree, paint)
    }

    override fun drawArc(
        brush: Brush,
        startDegree: Float,
        sweepDegree: Float,
        center: FloatOffset,
        radius: Float,
        style: DrawStyle,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        brush.apply(size, paint)
        paint.style = style
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawArc(center.x, center.y, radius, startDegree, sweepDegree, paint)
    }

    override fun drawTexture(
        spec: TextureSpec,
        topLeft: FloatOffset,
        region: TextureRegion,
        scaleFactor: ScaleFactor,
        dstSize: FloatSize,
        fillMode: TextureFillMode,
        tintColor: Color,
        alpha: Float,
        blendMode: BlendMode,
    ) {
        // The tint is set as the paint colour, the texture id as its shader, and the fill mode
        // only here.
        paint.color = tintColor
        paint.shader = spec.id
        paint.style = DrawStyle.Fill
        paint.textureFillMode = fillMode
        paint.alpha = alpha
        paint.blendMode = blendMode
        val leftX = topLeft.x
        val topY = topLeft.y
        // The scale factor applies to texture size and region but not to the destination rect.
        // With sx=2, spec width 64, u=8 and width 16, the canvas gets 128, 16 and 32.
        val (sx, sy) = scaleFactor
        canvas.drawTexture(
            leftX,                                  topY,
            leftX + dstSize.width,                  topY + dstSize.height,
            sx * spec.size.width,                   sy * spec.size.height,
            sx * region.u,                          sy * region.v,
            sx * region.width,                      sy * region.height,
            paint,
        )
    }

    override fun drawVertices(vertices: Vertices, shaderBrush: ShaderBrush?, alpha: Float, blendMode: BlendMode) {
        // Without a brush the paint gets an unspecified colour and no shader; otherwise the brush
        // fills it using the scope size.
        if (shaderBrush == null) {
            paint.color = Color.Unspecified
            paint.shader = null
        } else {
            shaderBrush.apply(size, paint)
        }
        paint.style = DrawStyle.Fill
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawVertices(vertices, paint)
    }

    /**
     * Colour comes from the span style, so the paint colour is left unspecified and only alpha and
     * blend mode carry over.
     */
    override fun drawTextSlice(text: String, topLeft: FloatOffset, spanStyle: SpanStyle, alpha: Float, blendMode: BlendMode) {
        paint.color = Color.Unspecified
        paint.shader = null
        paint.style = DrawStyle.Fill
        paint.alpha = alpha
        paint.blendMode = blendMode
        canvas.drawTextSlice(topLeft.x, topLeft.y, text, spanStyle, paint)
    }

    // endregion
}
