/*
 * A layout node that asks the sizer for a thumb size based on the incoming maximum constraints,
 * measures the content at exactly that size and places it at the origin. It then reports size
 * changes through thumbSizeUpdater. Because the update function swaps sizer in place, the next
 * measure pass uses the new strategy.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

internal class ThumbSizerModifierNode(
    val thumbSizeUpdater: ((IntSize) -> Unit),
    var sizer: ThumbSizer
) : ModifierNode(), LayoutModifierNode, LayoutCallbackModifierNode {
    override fun measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Only the maximum bounds are treated as the available space; the minimum constraints are
        // ignored.
        val availableSpace = IntSize(constraints.maxWidth, constraints.maxHeight)
        val thumbSize = sizer.calculateThumbSize(availableSpace)
        // Fixed constraints force the child to take thumbSize exactly, whatever its own preferred
        // size is.
        val contentConstraints = Constraints.fixed(thumbSize)
        val placeable = measurable.measure(contentConstraints)
        return MeasureResult(placeable.width, placeable.height) {
            placeable.place(IntOffset.Zero)
        }
    }

    /**
     * Forwards the node's reported size to the owner, which can then track the thumb's actual
     * dimensions.
     */
    override fun onSizeChanged(size: IntSize) {
        thumbSizeUpdater(size)
    }
}
