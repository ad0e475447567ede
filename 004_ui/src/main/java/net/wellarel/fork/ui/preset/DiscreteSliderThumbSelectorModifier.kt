/*
 * Builds the modifier element that attaches a keyboard-driven thumb node to a slider whose values
 * come from a fixed list. create hands all four properties to a new node. update refreshes an
 * existing node in place, and inspect exposes a subset of the properties.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class DiscreteSliderThumbSelectorModifier<T>(
    val valueProvider: () -> T,
    val onValueChanged: (T) -> Unit,
    val values: List<T>,
    val direction: LayoutDirection
) : ModifierNodeElement<DiscreteSliderThumbSelectorModifierNode<T>>() {
    override fun create(): DiscreteSliderThumbSelectorModifierNode<T> {
        return DiscreteSliderThumbSelectorModifierNode(
            valueProvider = valueProvider,
            onValueChanged = onValueChanged,
            values = values,
            direction = direction
        )
    }

    /**
     * Copies onValueChanged, values and direction into the live node. valueProvider is left as the
     * node was created with, because the node declares it val.
     */
    override fun update(node: DiscreteSliderThumbSelectorModifierNode<T>) {
        node.onValueChanged = onValueChanged
        node.values = values
        node.direction = direction
    }

    /**
     * Reports only values and direction; the two lambdas are not listed.
     */
    override fun InspectInfo.inspect() {
        this["values"] = values
        this["direction"] = direction
    }
}
