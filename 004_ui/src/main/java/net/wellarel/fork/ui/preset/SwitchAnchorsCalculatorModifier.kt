/*
 * Element that builds a SwitchAnchorsCalculatorModifierNode from a drag state and thumb padding,
 * and refreshes an existing node.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class SwitchAnchorsCalculatorModifier(
    val dragState: AxisAnchoredDragState<Boolean>,
    val thumbPadding: PaddingValues,
) : ModifierNodeElement<SwitchAnchorsCalculatorModifierNode>() {

    override fun create(): SwitchAnchorsCalculatorModifierNode {
        return SwitchAnchorsCalculatorModifierNode(dragState, thumbPadding)
    }

    /**
     * Only thumbPadding is copied onto an existing node. The node's setter ignores an equal value
     * and otherwise flags its anchors for reset.
     */
    override fun update(node: SwitchAnchorsCalculatorModifierNode) {
        node.thumbPadding = thumbPadding
    }

    override fun InspectInfo.inspect() {
        set("thumbPadding", thumbPadding)
    }
}
