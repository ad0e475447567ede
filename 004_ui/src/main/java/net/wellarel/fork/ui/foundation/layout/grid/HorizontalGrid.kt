/*
 * Lays out children in fixed rows that fill column by column. Each child takes one or more
 * consecutive rows, and a column closes once all its rows are used. HorizontalGrid remembers a
 * measure policy built from its arguments. That policy measures each child at the exact height of
 * its rows and widens each column to its widest child. It then places the children in the same
 * order using the spans it recorded. Span and alignment lambdas for each child come from parent
 * data and read the shared ReusableGridSpanScope.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.foundation.layout.Arrangement
import net.wellarel.fork.ui.foundation.layout.resolvedHorizontalSpacing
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
import net.wellarel.fork.ui.util.toIntArray
import net.wellarel.fork.util.common.fastForEach
import net.wellarel.fork.util.common.fastForEachIndexed
import net.wellarel.fork.util.common.fastSum

@Composable
inline fun HorizontalGrid(
    rows: GridCells,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.left,
    verticalArrangement: Arrangement.Vertical = Arrangement.top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Left,
    content: @Composable HorizontalGridScope.() -> Unit,
) {
    val measurePolicy = rememberHorizontalGridMeasurePolicy(
        rows = rows,
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment
    )

    // Children get HorizontalGridScopeImpl as their receiver, which is how their span and align
    // modifiers are attached.
    Layout(
        content = { HorizontalGridScopeImpl.content() },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

@PublishedApi
@Composable
internal fun rememberHorizontalGridMeasurePolicy(
    rows: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal
): MeasurePolicy {
    // Keyed on all four arguments, so a new policy is built only when one of them compares unequal
    // to its previous value.
    return remember(rows, horizontalArrangement, verticalArrangement, horizontalAlignment) {
        horizontalGridMeasurePolicy(rows, horizontalArrangement, verticalArrangement, horizontalAlignment)
    }
}

private fun horizontalGridMeasurePolicy(
    rows: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal
): MeasurePolicy {
    return object : MeasurePolicy {

        override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
            val minWidth = constraints.minWidth
            val maxWidth = constraints.maxWidth
            val minHeight = constraints.minHeight
            val maxHeight = constraints.maxHeight
            // Rows are sized against maxHeight, so an unbounded height makes require throw
            // IllegalArgumentException.
            require(maxHeight < Constraints.Unlimited) {
                "Cannot measure HorizontalGrid with unlimited height"
            }

            // With no children, or no rows (checked below), the grid takes its minimum size and
            // places nothing.
            if (measurables.isEmpty()) {
                return MeasureResult(
                    width = minWidth,
                    height = minHeight,
                    placement = emptyPlacement
                )
            }

            // Step 0: Row
            val rowSpacing = verticalArrangement.resolvedVerticalSpacing
            // One entry per row; their count is the number of span units every column has to fill.
            val rowSizes: IntArray = rows.calculateCrossAxisCellSizes(maxHeight, rowSpacing)
            if (rowSizes.isEmpty()) {
                return MeasureResult(
                    width = minWidth,
                    height = minHeight,
                    placement = emptyPlacement
                )
            }
            // The same singleton is refilled before each span or alignment lambda call, so its
            // values are only meaningful during that call.
            val spanScope = ReusableGridSpanScope
            val columnSpacing = horizontalArrangement.resolvedHorizontalSpacing
            val itemCount = measurables.size
            val rowCount = rowSizes.size
            // Example: rows [100, 100, 100] with spacing 10 give 320 before clamping to the height
            // constraints.
            val gridHeight = (rowSizes.fastSum() + rowSpacing * (rowCount - 1)).coerceIn(minHeight, maxHeight)
            val rowPositions = verticalArrangement.arrangeVertically(rowSizes, gridHeight)
            val placeables = arrayOfNulls<Placeable>(itemCount)
            // Only an initial capacity: 7 children over 3 rows give 3, and the vectors grow when
            // larger spans produce more columns.
            val estimateColumnCount = itemCount / rowCount + 1 // Assume each cell spans at least 1
            val columnWidths = MutableVector<Int>(estimateColumnCount)
            val columnSpans = MutableVector<IntArray>(estimateColumnCount)

            // Tmp
            var summedWidth = 0 // Sum of column widths and the spacing between them
            var summedSpacing = 0 // Spacing allocated after the last completed column
            var currentColumnWidth = 0
            val currentSpans = MutableVector<Int>(rowCount)
            // Rows still free in the open column; rowCount - remainingSpan is the index of the
            // first free row.
            var remainingSpan = rowCount
            measurables.fastForEachIndexed { index, measurable ->
                spanScope.maxSpan = rowCount
                spanScope.remainingSpan = remainingSpan
                // A lambda answering 5 with 1 row left is clamped to 1, so a cell never overflows
                // its column; children without a span lambda take one row.
                val span = measurable.span?.invoke(spanScope)?.coerceIn(1, remainingSpan) ?: 1
                val firstRowIndex = rowCount - remainingSpan
                // Covers the spanned rows plus the gaps between them: with positions [0, 110, 220]
                // and sizes of 100, a span of 2 from row 0 gets 110 - 0 + 100 = 210.
                val height = if (span == 1) {
                    rowSizes[firstRowIndex]
                } else {
                    val startIndex = firstRowIndex
                    val endIndex = startIndex + span - 1
                    rowPositions[endIndex] - rowPositions[startIndex] + rowSizes[endIndex]
                }
                // A child may use all the width left after closed columns; it is not limited to
                // the width of its own column.
                val maxCellWidth = when {
                    maxWidth < Constraints.Unlimited -> maxWidth - summedWidth
                    else -> Constraints.Unlimited
                }
                // Exact height keeps cells aligned with rows; the free width decides how wide the
                // column becomes.
                val spanChildConstraints = Constraints(0, maxCellWidth, height, height)
                val placeable = measurable.measure(spanChildConstraints)
                currentColumnWidth = maxOf(currentColumnWidth, placeable.width)
                currentSpans.add(span)
                placeables[index] = placeable
                // The column stays open until a child's span equals the rows still left.
                if (remainingSpan != span) {
                    remainingSpan -= span
                } else {
                    // The gap after a column is cut to the width remaining past it, so spacing
                    // alone does not push the sum beyond maxWidth.
                    val allocatedSpacing = minOf(columnSpacing, maxWidth - summedWidth - currentColumnWidth)
                    summedWidth += currentColumnWidth + allocatedSpacing
                    columnWidths.add(currentColumnWidth)
                    columnSpans.add(currentSpans.toIntArray())
                    // Kept so this gap can be taken back if no further column follows.
                    summedSpacing = allocatedSpacing
                    currentColumnWidth = 0
                    currentSpans.clear()
                    remainingSpan = rowCount
                }
            }
            // A partly filled last column is kept but gets no trailing gap; otherwise the gap
            // added after the final full column is removed.
            if (remainingSpan != rowCount) {
                summedWidth += currentColumnWidth
                columnWidths.add(currentColumnWidth)
                columnSpans.add(currentSpans.toIntArray())
            } else {
                summedWidth -= summedSpacing
            }

            val gridWidth = summedWidth.coerceIn(minWidth, maxWidth)
            val columnPositions = horizontalArrangement.arrangeHorizontally(columnWidths.toIntArray(), gridWidth)

            return MeasureResult(
                width = gridWidth,
                height = gridHeight
            ) {
                // Placement walks the children in measure order again, replaying the stored spans
                // instead of calling the span lambdas.
                var lastColumnIndex = columnWidths.size - 1
                var columnIndex = 0
                var cellSpans = columnSpans[columnIndex]
                var cellIndex = 0
                var remainingSpan = rowCount
                placeables.fastForEach { placeable ->
                    placeable!!
                    spanScope.maxSpan = rowCount
                    spanScope.remainingSpan = remainingSpan
                    val span = cellSpans[cellIndex]
                    // The alignment lambda sees the same scope values as during measuring; without
                    // one, the grid's horizontalAlignment applies.
                    val cellAlignment = placeable.alignment?.invoke(spanScope) ?: horizontalAlignment
                    val cellWidth = placeable.width
                    // Offset inside the column's width, so a cell narrower than its column is
                    // positioned by the chosen alignment.
                    val cellWithSelectedAlignmentOffsetX = cellAlignment.alignHorizontally(cellWidth, columnWidths[columnIndex])
                    placeable.place(
                        x = columnPositions[columnIndex] + cellWithSelectedAlignmentOffsetX,
                        y = rowPositions[rowCount - remainingSpan]
                    )
                    if (remainingSpan != span) {
                        cellIndex++
                        remainingSpan -= span
                    } else if (columnIndex != lastColumnIndex) {
                        columnIndex++
                        cellSpans = columnSpans[columnIndex]
                        cellIndex = 0
                        remainingSpan = rowCount
                    }
                }
            }
        }
    }
}

/**
 * Holds the span lambda a child sets; measure reads it through the span getter, and null means a
 * one-row span.
 */
internal val HorizontalSpanParentData = ParentData.Key<(GridSpanScope) -> Int>()

private val ParentDataContainer.span: ((GridSpanScope) -> Int)?
    get() = parentData[HorizontalSpanParentData]

/**
 * Holds the alignment lambda for each child, read back at placement; null falls back to the grid's
 * horizontalAlignment.
 */
internal val HorizontalAlignmentParentData = ParentData.Key<(GridSpanScope) -> Alignment.Horizontal>()

private val ParentDataContainer.alignment: ((GridSpanScope) -> Alignment.Horizontal)?
    get() = parentData[HorizontalAlignmentParentData]
