/*
 * Measures its child with the incoming constraints unchanged and reports the child's own size. It
 * then shifts the child during placement by a distance from offsetProvider, along one of four
 * directions. The provider is called inside the placement block, so each placement pass reads its
 * current value.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset

internal class SliderThumbOffsetModifierNode(
    var offsetProvider: () -> Int,
    var direction: LayoutDirection,
) : ModifierNode(), LayoutModifierNode {

    override fun measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)

        return MeasureResult(placeable.width, placeable.height) {
            val offset = offsetProvider()
            // Up and Left negate the offset; for example, 5 with Up places the child at (0, -5).
            val placeOffset = when (direction) {
                LayoutDirection.Right -> IntOffset(offset, 0)
                LayoutDirection.Up -> IntOffset(0, -offset)
                LayoutDirection.Down -> IntOffset(0, offset)
                LayoutDirection.Left -> IntOffset(-offset, 0)
            }

            placeable.place(placeOffset)
        }
    }

}
