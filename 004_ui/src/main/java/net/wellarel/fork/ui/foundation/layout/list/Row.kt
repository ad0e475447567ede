/*
 * Measures and places children side by side. The composable builds a Layout with a remembered
 * measure policy. That policy measures unweighted children first, in order, then splits the width
 * that remains among weighted children by their share of the total weight. Once the row's size is
 * fixed, children flagged to match the parent's height are measured again. The arrangement then
 * turns the recorded widths into x positions, and each child is aligned vertically by its own
 * alignment or the row's.
 */
package net.wellarel.fork.ui.foundation.layout.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.wellarel.fork.ui.foundation.layout.Arrangement
import net.wellarel.fork.ui.foundation.layout.resolvedHorizontalSpacing
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.layout.emptyPlacement
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.ParentData
import net.wellarel.fork.ui.ui.node.ParentDataContainer

/*
 * Row accepts multiple measurables. It measures every measurable without weight, and then split the
 * rest space to the weighted measurable.
 */

@Composable
inline fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.left,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    crossinline content: @Composable RowScope.() -> Unit
) {
    val measurePolicy = rememberRowMeasurePolicy(
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    )

    Layout(modifier = modifier, measurePolicy = measurePolicy, content = {
        RowScopeImpl.content()
    })
}

@PublishedApi
@Composable
internal fun rememberRowMeasurePolicy(
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical
): MeasurePolicy = remember(horizontalArrangement, verticalAlignment) {
    // The left/Top pair reuses one shared policy instead of building a new one; any other pair
    // gets a fresh policy, which is rebuilt only when either key changes.
    if (
        horizontalArrangement == Arrangement.left &&
        verticalAlignment == Alignment.Top
    ) {
        DefaultRowMeasurePolicy
    } else {
        rowMeasurePolicy(horizontalArrangement, verticalAlignment)
    }
}

private val DefaultRowMeasurePolicy = rowMeasurePolicy(
    horizontalArrangement = Arrangement.left,
    verticalAlignment = Alignment.Top
)

private fun rowMeasurePolicy(
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical
): MeasurePolicy {
    return MeasurePolicy { measurables, constraints ->
        val (minWidth, maxWidth, minHeight, maxHeight) = constraints
        if (measurables.isEmpty()) {
            // With no children the row takes the smallest size the constraints allow and places
            // nothing.
            return@MeasurePolicy MeasureResult(minWidth, minHeight, emptyPlacement)
        }

        val requiredSpacing = horizontalArrangement.resolvedHorizontalSpacing

        val placeables = arrayOfNulls<Placeable>(measurables.size)
        val childrenWidths = IntArray(measurables.size)

        var occupiedWidth = 0
        var rowHeight = minHeight

        var totalWeight = 0f
        var weightChildrenCount = 0

        var extraSpacing = 0

        measurables.forEachIndexed { index, measurable ->
            val weight = measurable.weight
            // A weight of zero counts as no weight, so that child is measured here at its natural
            // size; only nonzero weights are summed and deferred to the second pass.
            if (weight != null && weight != 0f) {
                totalWeight += weight
                weightChildrenCount++
                return@forEachIndexed
            }

            // 32767 marks an unbounded width
            val currentMaxWidth =
                if (maxWidth < Constraints.Unlimited) maxWidth - occupiedWidth else Constraints.Unlimited
            val currentConstraints = Constraints.max(currentMaxWidth, maxHeight)

            val placeable = measurable.measure(currentConstraints)

            // The gap after a child is cut back to whatever width is still left, so a child that
            // ends near maxWidth adds less than the full spacing.
            extraSpacing = min(requiredSpacing, maxWidth - occupiedWidth - placeable.width)
            occupiedWidth += placeable.width + extraSpacing
            rowHeight = max(rowHeight, placeable.height)

            childrenWidths[index] = placeable.width

            placeables[index] = placeable
        }

        if (weightChildrenCount == 0) {
            // Spacing is added after every unweighted child, so with no weighted children the
            // trailing gap after the last one is taken back.
            occupiedWidth -= extraSpacing
        } else {
            // With an unbounded max width, weighted children share only the space up to minWidth.
            val allocatedWidth =
                if (maxWidth < Constraints.Unlimited) maxWidth else minWidth
            val totalRequiredSpacingForWeightChildren = requiredSpacing * (weightChildrenCount - 1)

            // Siblings that already fill the width leave nothing, never a negative share.
            val availableWidth =
                (allocatedWidth - occupiedWidth - totalRequiredSpacingForWeightChildren).coerceAtLeast(0)

            var weightChildrenOccupiedWidth = 0

            val unitWidth = availableWidth / totalWeight
            measurables.forEachIndexed { index, measurable ->
                val weight = measurable.weight
                if (weight == null || weight == 0f) {
                    return@forEachIndexed
                }

                // Each weighted child gets its weight times the unit, rounded: 300 px left over
                // weights 1 and 2 gives a unit of 100, so maximum widths of 100 and 200.
                val currentMaxWidth = (weight * unitWidth).roundToInt()
                // With fill the child must take its whole share; otherwise it may come out
                // narrower.
                val currentMinWidth = if (measurable.fill == true) currentMaxWidth else 0
                val currentConstraints = Constraints(
                    minWidth = currentMinWidth,
                    maxWidth = currentMaxWidth,
                    maxHeight = maxHeight
                )

                val placeable = measurable.measure(currentConstraints)

                weightChildrenOccupiedWidth += placeable.width
                rowHeight = max(rowHeight, placeable.height)

                childrenWidths[index] = placeable.width

                placeables[index] = placeable
            }

            occupiedWidth += weightChildrenOccupiedWidth + totalRequiredSpacingForWeightChildren
        }

        // Height starts at minHeight, grows to the tallest child and is then clamped, like the
        // width below, to the incoming constraints.
        rowHeight = rowHeight.coerceIn(minHeight, maxHeight)
        val rowWidth = occupiedWidth.coerceIn(minWidth, maxWidth)
        // A child with matchParentHeight is measured again at exactly the row's height, keeping
        // the width it got.
        measurables.forEachIndexed { index, measurable ->
            if (measurable.matchParentHeight == true) {
                placeables[index] = measurable.measure(Constraints.fixed(childrenWidths[index], rowHeight))
            }
        }

        // Positions come from the widths recorded in the two passes, which the matchParentHeight
        // pass keeps as they were.
        val childrenXs =
            horizontalArrangement.arrangeHorizontally(childrenWidths, availableSpace = rowWidth)

        MeasureResult(rowWidth, rowHeight) {
            // The two passes together fill every slot, because a child is skipped in the first
            // only when its weight is nonzero, so the non-null assertion holds.
            placeables.forEachIndexed { index, placeable ->
                placeable!!

                // A child's own align modifier overrides the row-wide vertical alignment.
                val childAlignment = placeable.verticalAlignment ?: verticalAlignment
                val childY = with(childAlignment) { alignVertically(placeable.height, rowHeight) }

                place(placeable, childrenXs[index], childY)
            }
        }
    }
}

// ************************************************ ParentData ************************************************

private inline val ParentDataContainer.weight: Float?
    get() = parentData[WeightParentData]

private inline val ParentDataContainer.fill: Boolean?
    get() = parentData[FillParentData]

private inline val ParentDataContainer.verticalAlignment: Alignment.Vertical?
    get() = parentData[VerticalAlignmentParentData]

private inline val ParentDataContainer.matchParentHeight: Boolean?
    get() = parentData[MatchParentHeightParentData]

/**
 * Keys under which a child stores its vertical alignment and its match-height flag, read back by
 * the accessors above while measuring and placing.
 */
internal val VerticalAlignmentParentData = ParentData.Key<Alignment.Vertical>()
internal val MatchParentHeightParentData = ParentData.Key<Boolean>()
