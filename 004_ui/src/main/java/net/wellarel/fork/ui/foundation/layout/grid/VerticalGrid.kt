/*
 * Lays children out in rows of columns, filling each row left to right and starting a new row when
 * the current one has no columns left. VerticalGrid remembers a MeasurePolicy built from its
 * configuration and gives it to Layout, running the content with VerticalGridScopeImpl as
 * receiver. Measurement reads each child's span from parent data through the shared
 * ReusableGridSpanScope. It then measures the child at the exact width of the columns it covers
 * and records row heights and the spans used in each row. Placement replays those recorded spans
 * in the same order, taking x from column offsets and y from the arranged row offsets plus each
 * cell's vertical alignment.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collection.MutableVector
import kotlin.math.max
import kotlin.math.min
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
import net.wellarel.fork.ui.util.toIntArray
import net.wellarel.fork.util.common.fastSum

@Composable
inline fun VerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.left,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable VerticalGridScope.() -> Unit,
) {
    val measurePolicy = rememberVerticalGridMeasurePolicy(
        columns,
        verticalArrangement,
        horizontalArrangement,
        verticalAlignment
    )
    // Content runs with the scope object as receiver, so children can call span and align.
    Layout(
        content = { content(VerticalGridScopeImpl) },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * remember is keyed on all four arguments, so a new policy is built only when one of them changes.
 */
@Composable
@PublishedApi
internal fun rememberVerticalGridMeasurePolicy(
    columns: GridCells,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical
): MeasurePolicy = remember(
    columns,
    verticalArrangement,
    horizontalArrangement,
    verticalAlignment
) {
    verticalGridMeasurePolicy(
        columns,
        verticalArrangement,
        horizontalArrangement,
        verticalAlignment
    )
}

private fun verticalGridMeasurePolicy(
    columns: GridCells,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical
): MeasurePolicy = object : MeasurePolicy {
    override fun measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val minWidth = constraints.minWidth
        val maxWidth = constraints.maxWidth
        val minHeight = constraints.minHeight
        val maxHeight = constraints.maxHeight
        // 32767 marks an unbounded constraint
        require(maxWidth < Constraints.Unlimited) { "Cannot measure VerticalGrid with unlimited width" }
        // With no children the grid takes the smallest size the constraints allow.
        if (measurables.isEmpty()) {
            return MeasureResult(minWidth, minHeight, emptyPlacement)
        }

        val horizontalSpacing = horizontalArrangement.resolvedHorizontalSpacing
        val columnWidths = columns.calculateCrossAxisCellSizes(maxWidth, horizontalSpacing)
        // If the column spec yields no columns, there is nowhere to put children, so the grid also
        // collapses to its minimum size.
        if (columnWidths.isEmpty()) {
            return MeasureResult(minWidth, minHeight, emptyPlacement)
        }
        // This is one shared object whose maxSpan and remainingSpan are overwritten before every
        // span or alignment lambda call, so those lambdas should read it only while they run.
        val scope = ReusableGridSpanScope

        val verticalSpacing = verticalArrangement.resolvedVerticalSpacing

        // Row capacity is only an estimate, the +1 keeps it non-zero
        val measurableCount = measurables.size
        val columnNumber = columnWidths.size
        // Total column width plus the gaps between columns, clamped to the constraints; three
        // 100-wide columns with spacing 8 give 300 + 16 = 316.
        val gridWidth = (columnWidths.fastSum() + horizontalSpacing * (columnNumber - 1)).coerceIn(minWidth, maxWidth)
        // xs holds the left offset of each column inside the grid width.
        val xs = horizontalArrangement.arrangeHorizontally(columnWidths, gridWidth)
        val placeables = arrayOfNulls<Placeable>(measurableCount)
        val estimateRowCount = measurableCount / columnNumber + 1
        val rowHeights = MutableVector<Int>(estimateRowCount)
        val rowCellSpans = MutableVector<IntArray>(estimateRowCount)
        var height = 0
        var previousVerticalSpacing = 0

        var rowHeight = 0
        val cellSpans = MutableVector<Int>(columnNumber)
        // Counts the columns still free in the current row and is reset to columnNumber whenever a
        // row closes.
        var remainingSpan = columnNumber

        for (i in measurables.indices) {
            val measurable = measurables[i]

            scope.maxSpan = columnNumber
            scope.remainingSpan = remainingSpan
            // A span larger than the free columns is clamped down, so a child always fits the
            // current row; a child without a span provider takes one column.
            val span = measurable.spanOrNull
                ?.invoke(scope)
                ?.coerceIn(1, remainingSpan)
                ?: 1
            // The first free column: with 4 columns and 1 left, the child starts at column 3.
            val cellIndex = columnNumber - remainingSpan
            val cellWidth = if (span == 1) {
                columnWidths[cellIndex]
            } else {
                // A multi-column cell runs from the start of its first column to the end of its
                // last and so covers the gaps between them; columns at x 0 and 108 with width 100
                // and span 2 give 108 - 0 + 100 = 208.
                val endIndex = cellIndex + span - 1
                xs[endIndex] - xs[cellIndex] + columnWidths[endIndex]
            }
            // The cell may use only the height the earlier rows left; under an unlimited maximum
            // it stays unbounded too.
            val maxCellHeight =
                if (maxHeight < Constraints.Unlimited) maxHeight - height
                else Constraints.Unlimited
            // Width is fixed exactly, while height may range from zero up to the remaining limit.
            val cellConstraints = Constraints(cellWidth, cellWidth, 0, maxCellHeight)
            val placeable = measurable.measure(cellConstraints)
            rowHeight = max(rowHeight, placeable.height)
            cellSpans.add(span)

            placeables[i] = placeable

            // The row closes when this child took every remaining column.
            if (remainingSpan == span) {
                // The gap after a row is cut to the height still left, so the spacing alone never
                // pushes the running height past maxHeight.
                previousVerticalSpacing = min(
                    verticalSpacing,
                    maxHeight - height - rowHeight
                )
                height += rowHeight + previousVerticalSpacing
                rowHeights.add(rowHeight)
                rowCellSpans.add(cellSpans.toIntArray())
                rowHeight = 0
                cellSpans.clear()
                remainingSpan = columnNumber
            } else {
                remainingSpan -= span
            }
        }
        // A partly filled last row is still recorded; if the last row was closed fully, the gap
        // added after it is removed because nothing follows.
        if (remainingSpan != columnNumber) {
            height += rowHeight
            rowHeights.add(rowHeight)
            rowCellSpans.add(cellSpans.toIntArray())
        } else {
            height -= previousVerticalSpacing
        }
        val gridHeight = height.coerceIn(minHeight, maxHeight)

        // ys gives the top offset of each row within gridHeight.
        val ys = verticalArrangement.arrangeVertically(rowHeights.toIntArray(), gridHeight)

        val vertical = verticalAlignment
        return object : MeasureResult {
            override val width: Int = gridWidth
            override val height: Int = gridHeight

            /**
             * Walks the children in measure order and uses the recorded spans instead of calling
             * the span providers again, so rows break at the same children as during measurement.
             */
            override fun placement() {
                val rowNumber = rowHeights.size
                val lastRowIndex = rowNumber - 1
                var currentRowIndex = 0
                var currentRowCellSpans = rowCellSpans[0]
                var currentCellIndex = 0
                var remainingSpan = columnNumber
                for (i in placeables.indices) {
                    val placeable = placeables[i]!!

                    scope.maxSpan = columnNumber
                    scope.remainingSpan = remainingSpan
                    val span = currentRowCellSpans[currentCellIndex]
                    // The alignment lambda sees the same scope values this cell had during
                    // measurement; without a lambda, the grid's verticalAlignment applies.
                    val alignment = placeable.alignmentOrNull
                        ?.invoke(scope)
                        ?: vertical
                    // Offset inside the row, because a cell can be shorter than the tallest cell
                    // in its row.
                    val cellY = alignment.alignVertically(
                        placeable.height,
                        rowHeights[currentRowIndex]
                    )

                    with(Placeable.PlacementScope) {
                        placeable.place(
                            xs[columnNumber - remainingSpan],
                            ys[currentRowIndex] + cellY
                        )
                    }
                    // At the end of a row, switch to the next row's spans; the last row has no
                    // successor, so the indices stay where they are.
                    if (remainingSpan == span) {
                        if (currentRowIndex != lastRowIndex) {
                            currentRowIndex++
                            currentRowCellSpans = rowCellSpans[currentRowIndex]
                            currentCellIndex = 0
                            remainingSpan = columnNumber
                        }
                    } else {
                        currentCellIndex++
                        remainingSpan -= span
                    }
                }
            }
        }
    }
}

/**
 * Key for a child's span provider in parent data, read back by spanOrNull during measurement.
 */
@PublishedApi
internal val SpanParentData = ParentData.Key<GridSpansProvider>()

private val Measurable.spanOrNull: GridSpansProvider?
    get() = parentData[SpanParentData]

/**
 * Key for a child's alignment lambda, read from the placeable during placement.
 */
@PublishedApi
internal val AlignmentParentData = ParentData.Key<GridSpanScope.() -> Alignment.Vertical>()

private val Placeable.alignmentOrNull: (GridSpanScope.() -> Alignment.Vertical)?
    get() = parentData[AlignmentParentData]
