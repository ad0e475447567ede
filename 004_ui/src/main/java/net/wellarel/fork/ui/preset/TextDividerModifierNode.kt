/*
 * Draws a horizontal line through the vertical centre of the content, leaving a gap in the middle
 * as wide as the text plus innerPadding on each side. textWidthProvider is called on every draw.
 * Brush, thickness and padding are mutable fields that TextDividerModifier.update reassigns.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.canvas.DrawStyle
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset

internal class TextDividerModifierNode(
    val textWidthProvider: () -> Float,
    lineBrush: Brush,
    lineThickness: Int,
    innerPadding: Int,
) : ModifierNode(), DrawModifierNode {
    var lineBrush: Brush = lineBrush

    var lineThickness: Int = lineThickness

    var innerPadding: Int = innerPadding

    override fun ContentDrawScope.draw() {
        // The divider is drawn first so the content paints over it.
        drawDivider()
        drawContent()
    }

    private fun DrawScope.drawDivider() {
        val (width, height) = size
        val centerX = width / 2
        val centerY = height / 2
        // For example, with width 200, text width 40 and padding 8, the half box is 28, so the gap
        // spans x 72 to 128.
        val halfClipBoxWidth = innerPadding + textWidthProvider() / 2
        // Xor clip leaves a gap around the text in the middle of the line
        val clipBox = Rect(centerX - halfClipBoxWidth, 0F, centerX + halfClipBoxWidth, height)
        canvas.saveWithClip(Outline.Regular(clipBox), ClipOp.Xor)
        val start = FloatOffset(0F, centerY)
        val end = FloatOffset(width, centerY)
        drawLine(lineBrush, start, end, DrawStyle.Stroke(lineThickness.toFloat()))
        // Pops the Xor clip so that drawContent is not clipped by it.
        canvas.restore()
    }
}
