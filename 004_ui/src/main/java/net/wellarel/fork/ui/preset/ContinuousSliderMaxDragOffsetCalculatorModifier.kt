/*
 * Node element for the node that, on each placement, measures how far the slider thumb can travel
 * and stores it in the drag state. Direction and thumb padding feed that measurement, and these
 * two are what update pushes into a live node.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.AxisDragState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ContinuousSliderMaxDragOffsetCalculatorModifier(
    val dragState: AxisDragState,
    val direction: LayoutDirection,
    val thumbPadding: PaddingValues,
) : ModifierNodeElement<ContinuousSliderMaxDragOffsetCalculatorModifierNode>() {
    override fun create(): ContinuousSliderMaxDragOffsetCalculatorModifierNode {
        return ContinuousSliderMaxDragOffsetCalculatorModifierNode(dragState, direction, thumbPadding)
    }

    /**
     * dragState is not copied here. The node keeps the instance it received in create.
     */
    override fun update(node: ContinuousSliderMaxDragOffsetCalculatorModifierNode) {
        // The node reads these only in onPlaced, so new values take effect at its next placement.
        node.direction = direction
        node.thumbPadding = thumbPadding
    }

    override fun InspectInfo.inspect() {
        set("direction", direction)
        set("thumbPadding", thumbPadding)
    }
}
