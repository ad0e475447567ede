/*
 * A layout node that hands each measure call to its lambda, with the measurable inside it and the
 * incoming constraints.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class DefaultLayoutModifierNode(
    var measurement: (Measurable, Constraints) -> MeasureResult,
) : ModifierNode(), LayoutModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // The lambda decides both the size and the placement block; nothing is added to what it
        // returns.
        return measurement(measurable, constraints)
    }
}
