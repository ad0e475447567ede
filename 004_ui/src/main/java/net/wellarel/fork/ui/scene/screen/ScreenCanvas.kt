package net.wellarel.fork.ui.scene.screen

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_757
import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.render.screen.draw.Drawer
import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.render.screen.draw.shading.LinearGradientShading
import net.wellarel.fork.render.screen.draw.shading.RadialGradientShading
import net.wellarel.fork.render.vertex.currentTransformation
import net.wellarel.fork.ui.scene.base.MatrixStackCanvas
import net.wellarel.fork.ui.scene.base.toNative
import net.wellarel.fork.ui.ui.draw.canvas.BlockClipSave
import net.wellarel.fork.ui.ui.draw.canvas.ClipSave
import net.wellarel.fork.ui.ui.draw.canvas.DrawStyle
import net.wellarel.fork.ui.ui.draw.canvas.OutlineClipSave
import net.wellarel.fork.ui.ui.draw.canvas.Paint
import net.wellarel.fork.ui.ui.draw.canvas.PosColorTexVertices
import net.wellarel.fork.ui.ui.draw.canvas.PosColorVertices
import net.wellarel.fork.ui.ui.draw.canvas.PosTexVertices
import net.wellarel.fork.ui.ui.draw.canvas.VertexMode
import net.wellarel.fork.ui.ui.draw.canvas.Vertices
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.isUnspecified
import org.joml.Matrix4f
import org.joml.Matrix4fc

/**
 * The canvas screens, components and toasts draw on unless given another: it draws through the
 * game's renderer, under the transform of its own matrix stack. Each save keeps a copy of the
 * transform and what else it changed (a clip or a layer's alpha), and the matching restore puts
 * the transform back and undoes the rest.
 *
 * Shapes are filled as triangle fans from their centre and stroked as strips along their outline,
 * centred on it; a paint's shader is a texture id or a gradient, coloured per vertex.
 */
class ScreenCanvas : MatrixStackCanvas {
    override val matrices: class_4587 = class_4587()

    private val saves: ArrayDeque<Save> = ArrayDeque()

    private val transform: Matrix4f
        get() = matrices.currentTransformation

    override fun save() {
        saves.addLast(Save(Matrix4f(transform), null, null))
    }

    override fun saveWithClip(outline: Outline, op: ClipOp) {
        saveClip(OutlineClipSave(outline, op))
    }

    override fun saveWithClip(op: ClipOp, clip: () -> Unit) {
        saveClip(BlockClipSave(clip, op))
    }

    private fun saveClip(clip: ClipSave) {
        nSaveClipImpl(clip)
        saves.addLast(Save(Matrix4f(transform), clip, null))
    }

    override fun saveWithLayer(alpha: Float?) {
        if (alpha != null) {
            nSaveAlphaImpl(alpha)
        }
        saves.addLast(Save(Matrix4f(transform), null, alpha))
    }

    /**
     * The clip is drawn again under the transform it was saved with, so it lowers the same pixels.
     */
    override fun restore() {
        val save = saves.removeLast()
        transform.set(save.transform)
        save.clip?.let { nRestoreClipImpl(it) }
        save.alpha?.let { nRestoreAlphaImpl(it) }
    }

    override fun translate(dx: Float, dy: Float) {
        transform.translate(dx, dy, 0F)
    }

    override fun scale(sx: Float, sy: Float) {
        transform.scale(sx, sy, 1F)
    }

    override fun rotate(degree: Float) {
        transform.rotateZ(degree / 180F * PI.toFloat())
    }

    override fun transformBy(matrix: Matrix4fc) {
        transform.mul(matrix)
    }

    /**
     * A quad along the line, as wide as the paint's stroke (1 when it fills).
     */
    override fun drawLine(startX: Float, startY: Float, endX: Float, endY: Float, paint: Paint) {
        val length = hypot(endX - startX, endY - startY)
        if (length == 0F) {
            return
        }
        val halfWidth = strokeWidth(paint) / 2
        val normalX = -(endY - startY) / length * halfWidth
        val normalY = (endX - startX) / length * halfWidth
        val corners = listOf(
            FloatOffset(startX + normalX, startY + normalY),
            FloatOffset(startX - normalX, startY - normalY),
            FloatOffset(endX - normalX, endY - normalY),
            FloatOffset(endX + normalX, endY + normalY),
        )
        drawColored(VertexMode.Quad, corners, paint)
    }

    override fun drawRect(leftX: Float, topY: Float, rightX: Float, bottomY: Float, paint: Paint) {
        drawRoundedRect(leftX, topY, rightX, bottomY, 0F, 0F, 0F, 0F, paint)
    }

    override fun drawRoundedRect(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        topLeftRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float,
        topRightRadius: Float,
        paint: Paint
    ) {
        // A square corner stays square when the outline grows or shrinks.
        fun Float.grownBy(grow: Float): Float = if (this > 0F) this + grow else 0F
        val shape = { grow: Float ->
            roundedRectOutline(
                leftX - grow, topY - grow, rightX + grow, bottomY + grow,
                topLeftRadius.grownBy(grow), bottomLeftRadius.grownBy(grow), bottomRightRadius.grownBy(grow), topRightRadius.grownBy(grow),
            )
        }
        drawShape(FloatOffset((leftX + rightX) / 2, (topY + bottomY) / 2), shape, true, paint)
    }

    override fun drawCircle(centerX: Float, centerY: Float, radius: Float, paint: Paint) {
        drawArc(centerX, centerY, radius, 0F, 360F, paint)
    }

    /**
     * Filled, the arc is a pie slice; stroked, it is the curve alone, closed only when it goes all
     * the way round. Angles grow clockwise on screen from the positive x axis.
     */
    override fun drawArc(
        centerX: Float,
        centerY: Float,
        radius: Float,
        startDegree: Float,
        sweepDegree: Float,
        paint: Paint
    ) {
        val isFull = abs(sweepDegree) >= 360F
        val segments = ceil(abs(sweepDegree) / 360F * CircleSegments).toInt().coerceAtLeast(1)
        val shape = { grow: Float ->
            val points = List(segments + 1) { step ->
                val angle = (startDegree + sweepDegree * step / segments) / 180F * PI
                FloatOffset(centerX + (radius + grow) * cos(angle).toFloat(), centerY + (radius + grow) * sin(angle).toFloat())
            }
            if (isFull || paint.style is DrawStyle.Stroke) points else listOf(FloatOffset(centerX, centerY)) + points
        }
        drawShape(FloatOffset(centerX, centerY), shape, isFull, paint)
    }

    /**
     * Stretched, the region fills the rect once; repeated, it is tiled from the top left at its
     * own size, the last tiles cut to the rect.
     */
    override fun drawTexture(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        textureWidth: Float,
        textureHeight: Float,
        textureRegionU: Float,
        textureRegionV: Float,
        textureRegionWidth: Float,
        textureRegionHeight: Float,
        paint: Paint
    ) {
        val texture = paint.shader as? class_2960 ?: return
        val color = paint.color.orElse(Color.white)
        val vertices = PosColorTexVertices {
            mode = VertexMode.Quad
            this.texture = texture
            fun tile(x1: Float, y1: Float, x2: Float, y2: Float, u1: Float, v1: Float, u2: Float, v2: Float) {
                vertex(FloatOffset(x1, y1), color, FloatOffset(u1 / textureWidth, v1 / textureHeight))
                vertex(FloatOffset(x1, y2), color, FloatOffset(u1 / textureWidth, v2 / textureHeight))
                vertex(FloatOffset(x2, y2), color, FloatOffset(u2 / textureWidth, v2 / textureHeight))
                vertex(FloatOffset(x2, y1), color, FloatOffset(u2 / textureWidth, v1 / textureHeight))
            }
            val u2 = textureRegionU + textureRegionWidth
            val v2 = textureRegionV + textureRegionHeight
            if (paint.textureFillMode == TextureFillMode.Stretch || textureRegionWidth <= 0F || textureRegionHeight <= 0F) {
                tile(leftX, topY, rightX, bottomY, textureRegionU, textureRegionV, u2, v2)
            } else {
                var y = topY
                while (y < bottomY) {
                    val tileBottom = minOf(y + textureRegionHeight, bottomY)
                    var x = leftX
                    while (x < rightX) {
                        val tileRight = minOf(x + textureRegionWidth, rightX)
                        tile(x, y, tileRight, tileBottom, textureRegionU, textureRegionV, textureRegionU + tileRight - x, textureRegionV + tileBottom - y)
                        x = tileRight
                    }
                    y = tileBottom
                }
            }
        }
        drawWith(paint) {
            nDrawVerticesImpl(vertices, class_757.method_34541())
        }
    }

    /**
     * A gradient shader colours position-colour vertices by their position; position-texture
     * vertices draw with their own texture.
     */
    override fun drawVertices(vertices: Vertices, paint: Paint) {
        drawWith(paint) {
            when (vertices) {
                is PosColorVertices -> {
                    val colored = if (paint.shader == null) {
                        vertices
                    } else {
                        PosColorVertices(vertices.mode, vertices.positions, vertices.positions.map { colorAt(it, paint) })
                    }
                    nDrawVerticesImpl(colored, class_757.method_34540())
                }

                is PosTexVertices -> nDrawVerticesImpl(vertices, class_757.method_34542())
                is PosColorTexVertices -> nDrawVerticesImpl(vertices, class_757.method_34541())
            }
        }
    }

    /**
     * The text renderer draws at its font height, so another font size scales the text about its
     * top left.
     */
    override fun drawTextSlice(leftX: Float, topY: Float, text: String, spanStyle: SpanStyle, paint: Paint) {
        val fontHeight = class_310.method_1551().field_1772.field_2000
        val fontScale = (spanStyle.fontSize ?: fontHeight).toFloat() / fontHeight
        val color = spanStyle.color.orElse(paint.color).orElse(Color.white)
        save()
        translate(leftX, topY)
        scale(fontScale, fontScale)
        drawWith(paint) {
            Drawer.drawText(matrices, text, 0F, 0F, color, spanStyle.toNative())
        }
        restore()
    }

    /**
     * Fills the outline that [outline] gives at no growth as a fan from [center], or strokes the
     * band between the outlines it gives half the stroke width out and in.
     */
    private fun drawShape(center: FloatOffset, outline: (grow: Float) -> List<FloatOffset>, isClosed: Boolean, paint: Paint) {
        val style = paint.style
        if (style is DrawStyle.Stroke) {
            val halfWidth = style.width / 2
            val outer = outline(halfWidth)
            val inner = outline(-halfWidth)
            val strip = ArrayList<FloatOffset>(outer.size * 2 + 2)
            for (index in outer.indices) {
                strip.add(outer[index])
                strip.add(inner[index])
            }
            if (isClosed) {
                strip.add(outer[0])
                strip.add(inner[0])
            }
            drawColored(VertexMode.TriangleStrip, strip, paint)
        } else {
            val points = outline(0F)
            drawColored(VertexMode.TriangleFan, listOf(center) + points + points[0], paint)
        }
    }

    private fun drawColored(mode: VertexMode, positions: List<FloatOffset>, paint: Paint) {
        if (positions.size < 3) {
            return
        }
        val colors = positions.map { colorAt(it, paint) }
        drawWith(paint) {
            nDrawVerticesImpl(PosColorVertices(mode, positions, colors), class_757.method_34540())
        }
    }

    /**
     * Draws under the paint's blend mode and alpha.
     */
    private inline fun drawWith(paint: Paint, draw: () -> Unit) {
        val alpha = paint.alpha
        val blendMode = paint.blendMode
        nSaveBlendModeImpl(blendMode)
        nSaveAlphaImpl(alpha)
        draw()
        nRestoreAlphaImpl(alpha)
        nRestoreBlendModeImpl(blendMode)
    }

    private fun colorAt(position: FloatOffset, paint: Paint): Color {
        return when (val shader = paint.shader) {
            is LinearGradientShading -> {
                val dx = shader.endX - shader.startX
                val dy = shader.endY - shader.startY
                val lengthSquared = dx * dx + dy * dy
                val fraction = if (lengthSquared == 0F) 0F else ((position.x - shader.startX) * dx + (position.y - shader.startY) * dy) / lengthSquared
                colorOfStops(shader.colorStops, fraction)
            }

            is RadialGradientShading -> {
                val distance = hypot(position.x - shader.centerX, position.y - shader.centerY)
                colorOfStops(shader.colorStops, if (shader.radius == 0F) 1F else distance / shader.radius)
            }

            else -> paint.color.orElse(Color.white)
        }
    }

    private fun strokeWidth(paint: Paint): Float {
        return (paint.style as? DrawStyle.Stroke)?.width ?: DrawStyle.Stroke.Hairline
    }

    /**
     * One save: the transform before it, and the clip or layer alpha it added.
     */
    private class Save(val transform: Matrix4f, val clip: ClipSave?, val alpha: Float?)

    private companion object {
        /**
         * Segments of a whole circle; an arc gets its share of them.
         */
        const val CircleSegments: Int = 32

        /**
         * Segments of each rounded corner's quarter circle, as many at radius 0, so outlines grown
         * by different amounts pair up point by point.
         */
        const val CornerSegments: Int = 8

        /**
         * Clockwise on screen from the top left corner; the radii go counter-clockwise from the
         * top left, as Canvas takes them.
         */
        fun roundedRectOutline(
            leftX: Float,
            topY: Float,
            rightX: Float,
            bottomY: Float,
            topLeftRadius: Float,
            bottomLeftRadius: Float,
            bottomRightRadius: Float,
            topRightRadius: Float,
        ): List<FloatOffset> {
            val points = ArrayList<FloatOffset>((CornerSegments + 1) * 4)
            // A radius that shrinking made negative is 0, so the corner stays on the shrunk rect.
            fun corner(cornerX: Float, cornerY: Float, radius: Float, signX: Int, signY: Int, startDegree: Float) {
                val r = radius.coerceAtLeast(0F)
                val centerX = cornerX + signX * r
                val centerY = cornerY + signY * r
                for (step in 0..CornerSegments) {
                    val angle = (startDegree + 90F * step / CornerSegments) / 180F * PI
                    points.add(FloatOffset(centerX + r * cos(angle).toFloat(), centerY + r * sin(angle).toFloat()))
                }
            }
            corner(leftX, topY, topLeftRadius, 1, 1, 180F)
            corner(rightX, topY, topRightRadius, -1, 1, 270F)
            corner(rightX, bottomY, bottomRightRadius, -1, -1, 0F)
            corner(leftX, bottomY, bottomLeftRadius, 1, -1, 90F)
            return points
        }

        /**
         * The colour at [fraction] between the stops, clamped to the first and last stop.
         */
        fun colorOfStops(stops: List<Pair<Float, Color>>, fraction: Float): Color {
            val after = stops.indexOfFirst { it.first >= fraction }
            if (after <= 0) {
                return if (after == 0) stops[0].second else stops.last().second
            }
            val (startOffset, start) = stops[after - 1]
            val (endOffset, end) = stops[after]
            val t = if (endOffset == startOffset) 1F else (fraction - startOffset) / (endOffset - startOffset)
            return Color(
                start.red + (end.red - start.red) * t,
                start.green + (end.green - start.green) * t,
                start.blue + (end.blue - start.blue) * t,
                start.alpha + (end.alpha - start.alpha) * t,
            )
        }
    }
}
