/*
 * Measures one child inside padding. It reads the four sides from the node's current PaddingValues
 * and rejects any negative side. It then measures the child against constraints reduced by the
 * summed padding, reports a size that adds the padding back, and places the child at the left and
 * top offsets.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.offset
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class PaddingValuesModifierNode(
    var paddingValues: PaddingValues,
) : ModifierNode(), LayoutModifierNode {
    override fun measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Reads the var once, so the four sides and the error message all come from one snapshot.
        val paddingValues = paddingValues

        val left = paddingValues.calculateLeftPadding()
        val top = paddingValues.calculateTopPadding()
        val right = paddingValues.calculateRightPadding()
        val bottom = paddingValues.calculateBottomPadding()
        require(left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            "Cannot have negative padding, but found $paddingValues"
        }

        val horizontal = left + right
        val vertical = top + bottom
        // Shrink the incoming constraints by the total padding before measuring the content
        val contentConstraints = constraints.offset(-horizontal, -vertical)
        val placeable = measurable.measure(contentConstraints)

        // Example: with left 4, right 6 and a child 50 wide, horizontal is 10, the reported width
        // is 60 and the child is placed at x 4.
        return MeasureResult(
            width = placeable.width + horizontal,
            height = placeable.height + vertical,
        ) {
            placeable.place(left, top)
        }
    }
}
