/*
 * Lays out and draws a painter behind the content. When the painter has an intrinsic size, measure
 * raises the content's minimum size to that size, and draw scales the painter by contentScale,
 * positions it with alignment and then draws the content over it. A painter without an intrinsic
 * size leaves layout unchanged and is drawn across the whole bounds.
 */
package net.wellarel.fork.ui.foundation.draw

import kotlin.math.ceil
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.inset
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.constrainHeight
import net.wellarel.fork.ui.ui.layout.constrainWidth
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.isSpecified
import net.wellarel.fork.ui.ui.unit.roundToIntSize

internal class PainterModifierNode(
    var painter: Painter,
    var alignment: Alignment,
    var contentScale: ContentScale
) : ModifierNode(), LayoutModifierNode, DrawModifierNode {
    /**
     * The painter's intrinsic size, rounded up and kept within the constraints, becomes the least
     * size of the content; without one the constraints pass through.
     */
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val intrinsicSize = painter.size
        val contentConstraints = if (intrinsicSize.isSpecified()) {
            // Only the minimums change, so the content can still grow up to the maximums. With an
            // intrinsic size of 10.2 by 5 and a max width of 8, minWidth becomes 8 and minHeight
            // becomes 5.
            constraints.copy(
                minWidth = constraints.constrainWidth(ceil(intrinsicSize.width).toInt()),
                minHeight = constraints.constrainHeight(ceil(intrinsicSize.height).toInt())
            )
        } else {
            constraints
        }
        val placeable = measurable.measure(contentConstraints)
        // The content is placed at the origin, and the node takes the content's measured size.
        return MeasureResult(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    override fun ContentDrawScope.draw() {
        val intrinsicSize = painter.size
        if (intrinsicSize.isSpecified()) {
            // For example, a 20 by 10 painter with a scale of 2 on each axis is painted at 40 by
            // 20, then aligned within the bounds using rounded sizes.
            val scaleFactor = contentScale.calculateScaleFactor(intrinsicSize, size)
            val paintSize = FloatSize(intrinsicSize.width * scaleFactor.sx, intrinsicSize.height * scaleFactor.sy)
            val position = alignment.align(paintSize.roundToIntSize(), size.roundToIntSize())
            inset(FloatOffset(position), paintSize) {
                with(painter) {
                    onDraw()
                }
            }
        } else {
            with(painter) {
                onDraw()
            }
        }
        drawContent()
    }
}
