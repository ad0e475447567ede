package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * As a data class it compares the lambda by identity, so a new lambda instance makes an unequal
 * element.
 */
internal data class DefaultLayoutModifier(
    val measurement: (Measurable, Constraints) -> MeasureResult,
) : ModifierNodeElement<DefaultLayoutModifierNode>() {
    override fun create(): DefaultLayoutModifierNode = DefaultLayoutModifierNode(measurement)

    /**
     * The new lambda goes into the existing node, so the next measure uses it without a new node.
     */
    override fun update(node: DefaultLayoutModifierNode) {
        node.measurement = measurement
    }
}
