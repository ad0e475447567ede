/*
 * Keeps a Boolean drag state's anchors in step with layout: false at offset 0 and true at the
 * maximum rightward drag offset. Any of three things makes the next onPlaced recompute the
 * anchors: a changed thumb padding, a size change, or a parent size that differs from the stored
 * one. Otherwise placement does nothing.
 */
package net.wellarel.fork.ui.preset

import kotlinx.coroutines.launch
import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntSize

internal class SwitchAnchorsCalculatorModifierNode(
    val dragState: AxisAnchoredDragState<Boolean>,
    thumbPadding: PaddingValues,
) : ModifierNode(), LayoutCallbackModifierNode {

    var thumbPadding: PaddingValues = thumbPadding
        set(value) {
            if (field == value) {
                return
            }

            field = value

            shouldResetAnchors = true
        }

    /**
     * Starts true, so the first onPlaced always computes anchors.
     */
    private var shouldResetAnchors: Boolean = true

    override fun onSizeChanged(size: IntSize) {
        shouldResetAnchors = true
    }

    /**
     * The parent's size at the last reset; the maximum drag offset also follows it.
     */
    private var parentSize: IntSize? = null

    override fun onPlaced(info: LayoutInfo) {
        if (shouldResetAnchors || info.parentInfo?.size != parentSize) {
            // The stored size and the flag are updated before the reset, so later placements with
            // the same parent size skip the work.
            parentSize = info.parentInfo?.size
            shouldResetAnchors = false

            resetAnchors(info)
        }
    }

    private fun resetAnchors(info: LayoutInfo) {
        val intMaxOffset = calculateMaxDragOffset(
            thumbInfo = info,
            direction = LayoutDirection.Right,
            thumbPadding = thumbPadding,
        )
        val maxOffset = intMaxOffset.toFloat()

        val anchors = mapOf(0F to false, maxOffset to true)

        // updateAnchors is called inside a coroutine launched in nodeScope rather than directly
        // from onPlaced.
        nodeScope.launch {
            dragState.updateAnchors(anchors)
        }
    }
}
