package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.withClip
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

/**
 * Draws the border over the content, as strips of strokeWidth along the inner edges of this node's
 * bounds. Each strip shows its part of the painter drawn over the whole bounds, so a gradient or
 * texture runs on across the sides. Top and bottom take the corners, so no corner is drawn twice.
 */
internal class RegularBorderModifierNode(
    var strokeWidth: Float,
    var painter: Painter,
    var side: BorderSide
) : ModifierNode(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        drawContent()
        if (strokeWidth <= 0f) return
        val width = size.width
        val height = size.height
        val top = if (BorderSide.Top in side) strokeWidth else 0f
        val bottom = if (BorderSide.Bottom in side) height - strokeWidth else height
        if (BorderSide.Top in side) drawStrip(0f, 0f, width, top)
        if (BorderSide.Bottom in side) drawStrip(0f, bottom, width, height)
        if (BorderSide.Left in side) drawStrip(0f, top, strokeWidth, bottom)
        if (BorderSide.Right in side) drawStrip(width - strokeWidth, top, width, bottom)
    }

    private fun DrawScope.drawStrip(leftX: Float, topY: Float, rightX: Float, bottomY: Float) {
        if (rightX <= leftX || bottomY <= topY) return
        withClip(leftX, topY, rightX, bottomY) {
            with(painter) {
                onDraw()
            }
        }
    }
}
