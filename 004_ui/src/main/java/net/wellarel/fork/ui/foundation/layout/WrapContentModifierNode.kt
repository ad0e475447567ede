package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Drops the minimum on the wrapped axes, so the content may be smaller than this layout, which
 * keeps the incoming constraints and aligns the content inside itself. [alignment] is an
 * [Alignment.Horizontal], an [Alignment.Vertical] or an [Alignment] for [orientation] Horizontal,
 * Vertical or Both. With isUnlimited the content's maximum on the wrapped axes is unbounded too.
 */
internal class WrapContentModifierNode(
    var orientation: LayoutOrientation.Option,
    var alignment: Any,
    var isUnlimited: Boolean,
) : ModifierNode(), LayoutModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val wrapWidth = orientation != LayoutOrientation.Option.Vertical
        val wrapHeight = orientation != LayoutOrientation.Option.Horizontal
        val contentConstraints = Constraints(
            minWidth = if (wrapWidth) 0 else constraints.minWidth,
            maxWidth = if (wrapWidth && isUnlimited) Constraints.Unlimited else constraints.maxWidth,
            minHeight = if (wrapHeight) 0 else constraints.minHeight,
            maxHeight = if (wrapHeight && isUnlimited) Constraints.Unlimited else constraints.maxHeight
        )
        val placeable = measurable.measure(contentConstraints)
        val width = placeable.width.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = placeable.height.coerceIn(constraints.minHeight, constraints.maxHeight)
        return MeasureResult(width, height) {
            val position = when (orientation) {
                LayoutOrientation.Option.Horizontal -> IntOffset(
                    (alignment as Alignment.Horizontal).alignHorizontally(placeable.width, width),
                    0
                )
                LayoutOrientation.Option.Vertical -> IntOffset(
                    0,
                    (alignment as Alignment.Vertical).alignVertically(placeable.height, height)
                )
                LayoutOrientation.Option.Both -> (alignment as Alignment).align(
                    IntSize(placeable.width, placeable.height),
                    IntSize(width, height)
                )
            }
            placeable.place(position)
        }
    }
}
