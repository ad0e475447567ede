package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.AxisDragState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode

/**
 * Gives the drag state the distance the thumb can travel along the track, measured on every
 * placement of the thumb.
 */
internal class ContinuousSliderMaxDragOffsetCalculatorModifierNode(
    val dragState: AxisDragState,
    var direction: LayoutDirection,
    var thumbPadding: PaddingValues,
) : ModifierNode(), LayoutCallbackModifierNode {
    /**
     * A changed distance keeps the thumb at the same fraction of the track. For example, offset 50
     * of 100 becomes 100 of 200.
     */
    override fun onPlaced(info: LayoutInfo) {
        val oldMaxOffset = dragState.maxOffset
        val maxOffset = calculateMaxDragOffset(info, direction, thumbPadding).toFloat().coerceAtLeast(0F)
        if (maxOffset == oldMaxOffset) {
            return
        }

        val fraction = if (oldMaxOffset > 0F) dragState.offset / oldMaxOffset else 0F
        dragState.maxOffset = maxOffset
        dragState.offset = maxOffset * fraction
    }
}
