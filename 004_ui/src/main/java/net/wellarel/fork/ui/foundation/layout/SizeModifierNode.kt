/*
 * Measures a child under width and height bounds held in its mutable fields, then reports the
 * child's measured size and places it at the origin. measure first turns the fields into
 * non-negative, ordered bounds with getContentConstraints. Then, by the value of required, it
 * picks for each axis whether the parent's incoming bounds or these bounds are used.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.layout.constrain
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset

internal class SizeModifierNode(
    var required: LayoutOrientation.Option?,
    var minWidth: Int,
    var maxWidth: Int,
    var minHeight: Int,
    var maxHeight: Int,
) : ModifierNode(), LayoutModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val expectedContentConstraints = getContentConstraints()

        // With Vertical only the height bounds replace the parent's; with Horizontal only the
        // width bounds; with Both the parent's constraints are not used at all; with null the
        // bounds go through constrain with the parent's.
        val resolvedContentConstraints = when (required) {
            null -> constraints.constrain(expectedContentConstraints)
            LayoutOrientation.Option.Vertical -> expectedContentConstraints
                .copy(
                    minWidth = constraints.minWidth,
                    maxWidth = constraints.maxWidth
                )
            LayoutOrientation.Option.Horizontal -> expectedContentConstraints
                .copy(
                    minHeight = constraints.minHeight,
                    maxHeight = constraints.maxHeight
                )
            LayoutOrientation.Option.Both -> expectedContentConstraints
        }

        val placeable = measurable.measure(resolvedContentConstraints)

        return object : MeasureResult {
            override val width: Int = placeable.width
            override val height: Int = placeable.height

            override fun placement() {
                with(Placeable.PlacementScope) {
                    placeable.place(IntOffset.Zero)
                }
            }
        }
    }

    private fun getContentConstraints(): Constraints {
        // Example: minWidth 50 and maxWidth 20 give 50..50, and minWidth -5 becomes 0, so the max
        // is never below the min.
        val resolvedMinWidth = minWidth.coerceIn(0, Constraints.Unlimited)
        val resolvedMaxWidth = maxWidth.coerceIn(resolvedMinWidth, Constraints.Unlimited)

        val resolvedMinHeight = minHeight.coerceIn(0, Constraints.Unlimited)
        val resolvedMaxHeight = maxHeight.coerceIn(resolvedMinHeight, Constraints.Unlimited)

        return Constraints(resolvedMinWidth, resolvedMaxWidth, resolvedMinHeight, resolvedMaxHeight)
    }
}
