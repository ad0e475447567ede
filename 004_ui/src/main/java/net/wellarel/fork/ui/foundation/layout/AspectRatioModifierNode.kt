/*
 * Sizes a single child to a width-to-height ratio during measurement. measure asks findSize for a
 * target, and findSize tries the four try helpers in a fixed order: the first pass requires the
 * result to fit the incoming constraints, and the second accepts the first usable size even if it
 * does not fit. A found size becomes fixed constraints for the child. IntSize.Zero means nothing
 * was found, and then the incoming constraints pass through unchanged. The node reports the
 * child's measured size and places the child at the origin.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.layout.contains
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import kotlin.math.roundToInt

/**
 * ratio and matchHeightFirst are mutable so AspectRatioModifier.update can change them in place,
 * and the next measure reads the new values.
 */
internal class AspectRatioModifierNode(
    var ratio: Float,
    var matchHeightFirst: Boolean
) : ModifierNode(), LayoutModifierNode {
    override fun measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val size = findSize(constraints)
        // A found size never equals IntSize.Zero, because each helper rejects a computed side that
        // rounds to 0. This comparison therefore cleanly separates found from not found.
        val contentConstraints = if (size != IntSize.Zero) {
            Constraints.fixed(size)
        } else {
            constraints
        }
        val placeable = measurable.measure(contentConstraints)
        return object : MeasureResult {
            // The reported size comes from the child's placeable, not directly from findSize.
            override val width: Int = placeable.width

            override val height: Int = placeable.height

            override fun placement() {
                with(Placeable.PlacementScope) {
                    placeable.place(IntOffset.Zero)
                }
            }
        }
    }

    private fun findSize(constraints: Constraints): IntSize {
        var size = IntSize.Zero
        // Width-first order is max width, max height, min width, then min height, with constraints
        // enforced. For example, with ratio 2, maxWidth 300 and maxHeight 100, tryMaxWidth gives
        // 300x150, which breaks the height bound, so tryMaxHeight returns 200x100.
        if (!matchHeightFirst) {
            size = tryMaxWidth(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMaxHeight(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinWidth(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinHeight(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            // Second pass: nothing fitted, so the first bound that yields a positive side is taken
            // even if the size breaks the constraints.
            size = tryMaxWidth(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMaxHeight(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinWidth(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinHeight(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
        } else {
            // Height-first mirrors the order above, trying height before width at each step.
            size = tryMaxHeight(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMaxWidth(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinHeight(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinWidth(constraints, true)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMaxHeight(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMaxWidth(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinHeight(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
            size = tryMinWidth(constraints, false)
            if (size != IntSize.Zero) {
                return size
            }
        }
        // Every step failed, so size still holds IntSize.Zero here.
        return size
    }

    // Dimensions of 32767 or more are treated as unbounded and skipped
    private fun tryMaxWidth(
        constraints: Constraints,
        enforce: Boolean
    ): IntSize {
        val maxWidth = constraints.maxWidth
        if (maxWidth < Constraints.Unlimited) {
            // Height is the width divided by ratio, rounded. For example, maxWidth 100 with ratio
            // 1.5 gives 66.67, which rounds to 67.
            val height = (maxWidth / ratio).roundToInt()
            if (height > 0) {
                val size = IntSize(maxWidth, height)
                // With enforce false, the size is returned even when it lies outside the
                // constraints.
                if (!enforce || size in constraints) {
                    return size
                }
            }
        }
        return IntSize.Zero
    }

    private fun tryMaxHeight(
        constraints: Constraints,
        enforce: Boolean
    ): IntSize {
        val maxHeight = constraints.maxHeight
        if (maxHeight < Constraints.Unlimited) {
            // Width is the height times ratio. For example, maxHeight 100 with ratio 0.5 gives
            // width 50.
            val width = (maxHeight * ratio).roundToInt()
            if (width > 0) {
                val size = IntSize(width, maxHeight)
                if (!enforce || size in constraints) {
                    return size
                }
            }
        }
        return IntSize.Zero
    }

    private fun tryMinWidth(
        constraints: Constraints,
        enforce: Boolean
    ): IntSize {
        val minWidth = constraints.minWidth
        if (minWidth < Constraints.Unlimited) {
            // A small minWidth can round the height to 0. For example, minWidth 1 with ratio 3
            // gives 0.33, and that result is rejected below.
            val height = (minWidth / ratio).roundToInt()
            if (height > 0) {
                val size = IntSize(minWidth, height)
                if (!enforce || size in constraints) {
                    return size
                }
            }
        }
        return IntSize.Zero
    }

    private fun tryMinHeight(
        constraints: Constraints,
        enforce: Boolean
    ): IntSize {
        val minHeight = constraints.minHeight
        if (minHeight < Constraints.Unlimited) {
            // This works like tryMaxHeight but keeps minHeight, so the result is the smallest
            // height-matched size.
            val width = (minHeight * ratio).roundToInt()
            if (width > 0) {
                val size = IntSize(width, minHeight)
                if (!enforce || size in constraints) {
                    return size
                }
            }
        }
        return IntSize.Zero
    }
}
