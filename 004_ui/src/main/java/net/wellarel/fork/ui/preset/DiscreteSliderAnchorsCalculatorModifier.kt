/*
 * Modifier element that creates the node computing discrete slider anchors. On later
 * recompositions it pushes new values, direction and padding into the existing node instead of
 * building a new one. Being a data class, it compares by all four fields, including dragState.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class DiscreteSliderAnchorsCalculatorModifier<T>(
    val dragState: AxisAnchoredDragState<T>,
    val values: List<T>,
    val direction: LayoutDirection,
    val thumbPadding: PaddingValues,
) : ModifierNodeElement<DiscreteSliderAnchorsCalculatorModifierNode<T>>() {
    override fun create(): DiscreteSliderAnchorsCalculatorModifierNode<T> {
        return DiscreteSliderAnchorsCalculatorModifierNode(
            dragState = dragState,
            values = values,
            direction = direction,
            thumbPadding = thumbPadding,
        )
    }

    /**
     * The node's setters ignore equal values, so copying unchanged fields here does not force an
     * anchor reset.
     */
    override fun update(node: DiscreteSliderAnchorsCalculatorModifierNode<T>) {
        node.values = values
        node.direction = direction
        node.thumbPadding = thumbPadding
    }

    /**
     * Reports the fields for inspection tooling; dragState is not included.
     */
    override fun InspectInfo.inspect() {
        set("values", values)
        set("direction", direction)
        set("thumbPadding", thumbPadding)
    }
}
