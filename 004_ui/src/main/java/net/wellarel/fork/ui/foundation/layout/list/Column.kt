/*
 * Stacks children vertically, measuring them with per-child weight, fill, alignment and
 * match-width settings. Column runs its content with ColumnScopeImpl as receiver and hands Layout
 * a measure policy. rememberColumnMeasurePolicy caches that policy per arrangement and alignment,
 * and falls back to one shared instance for top and left. Measuring runs in a fixed order:
 * unweighted children first, then weighted children split the height left over. After that,
 * match-width children are measured again at the final width, and the arrangement turns heights
 * into y offsets.
 */
package net.wellarel.fork.ui.foundation.layout.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.foundation.layout.Arrangement
import net.wellarel.fork.ui.foundation.layout.resolvedVerticalSpacing
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.layout.emptyPlacement
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.ParentData
import net.wellarel.fork.ui.ui.node.ParentDataContainer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shared policy for the default top and left arguments, so those columns do not build a new
 * object.
 */
private val DefaultColumnMeasurePolicy = columnMeasurePolicy(
    verticalArrangement = Arrangement.top,
    horizontalAlignment = Alignment.Left
)

@Composable
inline fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Left,
    content: @Composable ColumnScope.() -> Unit
) {
    val measurePolicy = rememberColumnMeasurePolicy(verticalArrangement, horizontalAlignment)
    // Content runs with ColumnScopeImpl as receiver, which is what lets child modifiers call
    // weight, align and matchParentWidth.
    Layout(
        content = { ColumnScopeImpl.content() },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

@PublishedApi
@Composable
internal fun rememberColumnMeasurePolicy(
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal
): MeasurePolicy {
    // Kept across recompositions and rebuilt only when the arrangement or the alignment compares
    // unequal to the remembered one.
    return remember(verticalArrangement, horizontalAlignment) {
        if (
            verticalArrangement == Arrangement.top &&
            horizontalAlignment == Alignment.Left
        ) {
            DefaultColumnMeasurePolicy
        } else {
            columnMeasurePolicy(verticalArrangement, horizontalAlignment)
        }
    }
}

/**
 * Each accessor reads one key from the child's parent data and gives null when it was never set.
 * Callers treat null as no weight, no fill, the column alignment or no width matching.
 */
private inline val ParentDataContainer.weight: Float?
    get() = parentData[WeightParentData]

private inline val ParentDataContainer.fill: Boolean?
    get() = parentData[FillParentData]

private inline val ParentDataContainer.horizontalAlignment: Alignment.Horizontal?
    get() = parentData[HorizontalAlignmentParentData]

private inline val ParentDataContainer.matchParentWidth: Boolean?
    get() = parentData[MatchParentWidthParentData]

private fun columnMeasurePolicy(
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal
): MeasurePolicy {
    return object : MeasurePolicy {
        override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
            // Prepare
            val (minWidth, maxWidth, minHeight, maxHeight) = constraints

            // No children case
            if (measurables.isEmpty()) {
                // With no children the column takes the smallest size its constraints allow and
                // places nothing.
                return MeasureResult(minWidth, minHeight, emptyPlacement)
            }

            // First pass
            val spacing = verticalArrangement.resolvedVerticalSpacing
            // One slot per child: unweighted slots fill in the first pass and weighted ones in the
            // second, so every slot is set before placement.
            val placeables = arrayOfNulls<Placeable>(measurables.size)
            // Heights are kept by index because both the match-width remeasure and
            // arrangeVertically need them.
            val childrenHeights = IntArray(measurables.size)
            var contentHeight = 0
            // Starting at minWidth keeps the width from dropping below the minimum even when every
            // child is narrower.
            var contentWidth = minWidth
            var totalWeight = 0F
            var weightedChildrenCount = 0
            // The gap added after the latest unweighted child, remembered so the trailing gap can
            // be taken off after the loop.
            var lastSpace = 0
            for (index in measurables.indices) {
                val measurable = measurables[index]
                val weight = measurable.weight
                // A weight of zero counts as no weight, so that child is measured here like any
                // other.
                if (weight == null || weight == 0F) { // Not weighted
                    // 32767 stands for an unbounded height
                    val currentMaxHeight = if (maxHeight < Constraints.Unlimited) {
                        // A bounded column offers each child only the height not yet used by
                        // earlier children and their gaps.
                        maxHeight - contentHeight
                    } else {
                        Constraints.Unlimited
                    }
                    val currentConstraints = Constraints.max(
                        maxWidth,
                        currentMaxHeight
                    )
                    val placeable = measurable.measure(currentConstraints)
                    // The gap is clamped to the height still free below this child, so it shrinks
                    // near the bottom.
                    lastSpace = min(spacing, maxHeight - contentHeight - placeable.height)
                    contentHeight += placeable.height + lastSpace
                    contentWidth = max(contentWidth, placeable.width)
                    childrenHeights[index] = placeable.height
                    placeables[index] = placeable
                } else { // Weighted
                    totalWeight += weight
                    weightedChildrenCount++
                }
            }
            if (weightedChildrenCount == 0) { // No weighted case
                // Removes the gap after the last child, since nothing follows it.
                contentHeight -= lastSpace
            } else {
                // First step: find unit length
                val allocatedHeight = if (maxHeight < Constraints.Unlimited) {
                    // An unbounded column has no maximum to share out, so weighted children split
                    // its minimum height instead.
                    maxHeight
                } else {
                    minHeight
                }
                // Gaps are counted only between weighted children, because gaps after unweighted
                // ones are already in contentHeight.
                val totalSpacing = spacing * (weightedChildrenCount - 1)
                // Siblings that already fill the height leave nothing, never a negative share.
                val remainingHeight = (allocatedHeight - contentHeight - totalSpacing).coerceAtLeast(0)
                var requiredHeight = 0
                // Example: maxHeight 300, contentHeight 100, spacing 10 and weights 1 and 2 give
                // totalSpacing 10 and remainingHeight 190. unitHeight is then 190 / 3 ≈ 63.33, so
                // the two children may take up to 63 and 127.
                val unitHeight = remainingHeight / totalWeight

                // Second pass
                for (index in measurables.indices) {
                    val measurable = measurables[index]
                    val weight = measurable.weight
                    if (weight != null && weight != 0F) { // Only measure weighted
                        // Each share is rounded on its own, so the shares can add up to slightly
                        // more or less than remainingHeight.
                        val currentMaxHeight = (weight * unitHeight).roundToInt()
                        val fill = measurable.fill
                        // With fill the child must take its whole share, and without it the share
                        // is only an upper bound.
                        val currentMinHeight = if (fill == true) {
                            currentMaxHeight
                        } else {
                            0
                        }
                        val currentConstraints = Constraints(
                            maxWidth = maxWidth,
                            minHeight = currentMinHeight,
                            maxHeight = currentMaxHeight
                        )
                        val placeable = measurable.measure(currentConstraints)
                        requiredHeight += placeable.height
                        contentWidth = max(contentWidth, placeable.width)
                        childrenHeights[index] = placeable.height
                        placeables[index] = placeable
                    }
                }
                // The measured heights are used, so weighted children that took less than their
                // share leave the column shorter.
                contentHeight += requiredHeight + totalSpacing
            }

            // Second step: layout
            val resultColumnWidth = contentWidth.coerceIn(minWidth, maxWidth)
            val resultColumnHeight = contentHeight.coerceIn(minHeight, maxHeight)
            // A child with matchParentWidth is measured again at exactly the column's width,
            // keeping the height it got.
            for (index in measurables.indices) {
                if (measurables[index].matchParentWidth == true) {
                    placeables[index] = measurables[index].measure(Constraints.fixed(resultColumnWidth, childrenHeights[index]))
                }
            }
            // Turns the per-child heights into one y offset for each child within the final column
            // height.
            val childrenYs = verticalArrangement.arrangeVertically(childrenHeights, resultColumnHeight)

            return MeasureResult(resultColumnWidth, resultColumnHeight) {
                for (index in placeables.indices) {
                    // Each child is either weighted or not, so one of the two passes has filled
                    // this slot.
                    val placeable = placeables[index]!!
                    // A child's own align setting takes precedence over the column-wide alignment.
                    val alignment = placeable.horizontalAlignment ?: horizontalAlignment
                    val x = alignment.alignHorizontally(placeable.width, resultColumnWidth)
                    placeable.place(x, childrenYs[index])
                }
            }
        }
    }
}

/**
 * Parent data keys read by the accessors above; a child without an entry reads as null.
 */
internal val WeightParentData: ParentData.Key<Float> = ParentData.Key()

internal val FillParentData: ParentData.Key<Boolean> = ParentData.Key()

internal val HorizontalAlignmentParentData: ParentData.Key<Alignment.Horizontal> = ParentData.Key()

internal val MatchParentWidthParentData: ParentData.Key<Boolean> = ParentData.Key()
