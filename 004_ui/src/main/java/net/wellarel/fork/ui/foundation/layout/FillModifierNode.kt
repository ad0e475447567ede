/*
 * Measures content under constraints whose minimum is raised to the maximum on the filled axes.
 * This layout takes the content's size and places the content at the origin.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

/**
 * Raises the minimum to the maximum on the filled axes, where the maximum is bounded (below
 * 32767), so the content takes all of it.
 */
internal class FillModifierNode(
    var orientation: LayoutOrientation.Option
) : ModifierNode(), LayoutModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // Vertical alone leaves the width untouched, while Horizontal and Both fill it. For
        // example, maxWidth 300 with minWidth 0 gives minWidth 300, so the content is measured at
        // exactly 300 wide.
        val fillWidth = orientation != LayoutOrientation.Option.Vertical && constraints.maxWidth < Constraints.Unlimited
        val fillHeight = orientation != LayoutOrientation.Option.Horizontal && constraints.maxHeight < Constraints.Unlimited
        val contentConstraints = constraints.copy(
            minWidth = if (fillWidth) constraints.maxWidth else constraints.minWidth,
            minHeight = if (fillHeight) constraints.maxHeight else constraints.minHeight
        )
        val placeable = measurable.measure(contentConstraints)
        return MeasureResult(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
