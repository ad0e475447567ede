package net.wellarel.fork.render.screen.draw

import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_286
import net.minecraft.class_293
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_757
import net.wellarel.fork.render.gl.GLContext
import net.wellarel.fork.render.text.TextConstants
import net.wellarel.fork.render.vertex.bufferPosColor
import net.wellarel.fork.render.vertex.currentTransformation
import net.wellarel.fork.render.vertex.getTessellator
import net.wellarel.fork.util.common.Color
import kotlin.math.cos
import kotlin.math.sin

/**
 * Fills shapes in one colour and draws text, under the current transformation of the matrices.
 */
object Drawer {
    /**
     * Segments of each rounded corner's quarter circle.
     */
    private const val ArcSegments = 8

    fun fillRect(matrices: class_4587, color: Color, left: Float, top: Float, right: Float, bottom: Float) {
        fill(matrices, color, class_293.class_5596.field_27382) { vertex ->
            vertex(left, top)
            vertex(left, bottom)
            vertex(right, bottom)
            vertex(right, top)
        }
    }

    /**
     * The outline runs clockwise on screen from the top left corner; a corner with a radius of 0
     * is a single vertex.
     */
    fun fillRoundedRect(
        matrices: class_4587,
        color: Color,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        topLeftRadius: Float,
        bottomLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
    ) {
        fill(matrices, color, class_293.class_5596.field_27381) { vertex ->
            arc(vertex, left + topLeftRadius, top + topLeftRadius, topLeftRadius, 180.0)
            arc(vertex, right - topRightRadius, top + topRightRadius, topRightRadius, 270.0)
            arc(vertex, right - bottomRightRadius, bottom - bottomRightRadius, bottomRightRadius, 0.0)
            arc(vertex, left + bottomLeftRadius, bottom - bottomLeftRadius, bottomLeftRadius, 90.0)
        }
    }

    /**
     * A [style] draws the text as a literal text in that style, as the game draws a styled text.
     */
    fun drawText(matrices: class_4587, text: String, x: Float, y: Float, color: Color = TextConstants.defaultFontColor, style: class_2583? = null) {
        val textRenderer = class_310.method_1551().field_1772
        if (style == null) {
            textRenderer.method_1729(matrices, text, x, y, color.argb)
        } else {
            textRenderer.method_30883(matrices, class_2561.method_43470(text).method_10862(style), x, y, color.argb)
        }
    }

    private fun fill(
        matrices: class_4587,
        color: Color,
        mode: class_293.class_5596,
        vertices: (vertex: (x: Float, y: Float) -> Unit) -> Unit,
    ) {
        val transformation = matrices.currentTransformation
        val program = class_757.method_34540()
        GLContext.shaderProgram = program
        val format = program.method_35786()
        val buffer = getTessellator().method_1349().apply { method_1328(mode, format) }
        val (red, green, blue, alpha) = color
        vertices { x, y -> buffer.bufferPosColor(transformation, x, y, 0f, red, green, blue, alpha) }
        class_286.method_43433(buffer.method_1326())
    }

    /**
     * A quarter circle around (centerX, centerY), from [startDegrees] on, clockwise on screen.
     */
    private fun arc(vertex: (Float, Float) -> Unit, centerX: Float, centerY: Float, radius: Float, startDegrees: Double) {
        if (radius == 0f) {
            vertex(centerX, centerY)
            return
        }
        for (step in 0..ArcSegments) {
            val angle = Math.toRadians(startDegrees + 90.0 * step / ArcSegments)
            vertex(centerX + radius * cos(angle).toFloat(), centerY + radius * sin(angle).toFloat())
        }
    }
}
