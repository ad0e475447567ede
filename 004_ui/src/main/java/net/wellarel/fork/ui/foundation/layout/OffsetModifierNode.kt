/*
 * Measures content with the incoming constraints unchanged, takes its size, and places it at the
 * offset the lambda returns.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset

internal class OffsetModifierNode(
    var offset: () -> IntOffset
) : ModifierNode(), LayoutModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return MeasureResult(placeable.width, placeable.height) {
            // offset() is called only here, in the placement block, so each placement reads its
            // current value.
            placeable.place(offset())
        }
    }
}
