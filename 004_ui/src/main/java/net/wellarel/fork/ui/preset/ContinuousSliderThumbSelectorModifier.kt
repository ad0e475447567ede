package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Node element for keyboard stepping of a slider over a range of floats; the node reports each new
 * value through onValueChanged.
 */
internal data class ContinuousSliderThumbSelectorModifier(
    val valueProvider: () -> Float,
    val onValueChanged: (Float) -> Unit,
    val rangeStart: Float,
    val rangeLength: Float,
    val direction: LayoutDirection,
) : ModifierNodeElement<ContinuousSliderThumbSelectorModifierNode>() {
    override fun create(): ContinuousSliderThumbSelectorModifierNode {
        return ContinuousSliderThumbSelectorModifierNode(
            valueProvider = valueProvider,
            onValueChanged = onValueChanged,
            rangeStart = rangeStart,
            rangeLength = rangeLength,
            direction = direction,
        )
    }

    /**
     * valueProvider is a val on the node, so the provider captured in create() is kept.
     */
    override fun update(node: ContinuousSliderThumbSelectorModifierNode) {
        node.onValueChanged = onValueChanged
        node.rangeStart = rangeStart
        node.rangeLength = rangeLength
        node.direction = direction
    }

    override fun InspectInfo.inspect() {
        this["rangeStart"] = rangeStart
        this["rangeLength"] = rangeLength
        this["direction"] = direction
    }
}
