package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset

/**
 * Places the content with [zIndex]. A layout node's z-index is the sum over its coordinators, so
 * this raises or lowers the whole node among its siblings.
 */
internal class ZIndexModifierNode(
    var zIndex: Int,
) : ModifierNode(), LayoutModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return MeasureResult(placeable.width, placeable.height) {
            placeable.place(IntOffset.Zero, zIndex)
        }
    }
}
