package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.ParentData
import net.wellarel.fork.ui.ui.node.ParentDataContainer
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Stacks its children over one another, first child at the bottom, each placed by
 * [contentAlignment] unless it sets its own alignment.
 *
 * The box is as large as its largest child, within the constraints. Children are measured without
 * the incoming minimum unless [propagateMinConstraints] is set. Children with matchParentSize are
 * measured last, at exactly the box's size.
 */
@Composable
fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopLeft,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val measurePolicy = remember(contentAlignment, propagateMinConstraints) {
        boxMeasurePolicy(contentAlignment, propagateMinConstraints)
    }
    Layout(
        content = { BoxScopeImpl.content() },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

private fun boxMeasurePolicy(
    contentAlignment: Alignment,
    propagateMinConstraints: Boolean
): MeasurePolicy = MeasurePolicy { measurables, constraints ->
    val contentConstraints = if (propagateMinConstraints) {
        constraints
    } else {
        constraints.copy(minWidth = 0, minHeight = 0)
    }
    val placeables = arrayOfNulls<Placeable>(measurables.size)
    // With no sizing child the box takes the smallest size its constraints allow.
    var boxWidth = constraints.minWidth
    var boxHeight = constraints.minHeight
    for (index in measurables.indices) {
        val measurable = measurables[index]
        if (measurable.matchParentSize != true) {
            val placeable = measurable.measure(contentConstraints)
            boxWidth = maxOf(boxWidth, placeable.width)
            boxHeight = maxOf(boxHeight, placeable.height)
            placeables[index] = placeable
        }
    }
    boxWidth = boxWidth.coerceAtMost(constraints.maxWidth)
    boxHeight = boxHeight.coerceAtMost(constraints.maxHeight)
    for (index in measurables.indices) {
        val measurable = measurables[index]
        if (measurable.matchParentSize == true) {
            placeables[index] = measurable.measure(
                contentConstraints.copy(
                    minWidth = boxWidth,
                    maxWidth = boxWidth,
                    minHeight = boxHeight,
                    maxHeight = boxHeight
                )
            )
        }
    }
    val boxSize = IntSize(boxWidth, boxHeight)
    MeasureResult(boxWidth, boxHeight) {
        for (index in placeables.indices) {
            val placeable = placeables[index]!!
            val alignment = measurables[index].alignment ?: contentAlignment
            placeable.place(alignment.align(IntSize(placeable.width, placeable.height), boxSize))
        }
    }
}

private val ParentDataContainer.alignment: Alignment?
    get() = parentData[AlignmentParentData]

private val ParentDataContainer.matchParentSize: Boolean?
    get() = parentData[MatchParentSizeParentData]

/**
 * Keys written by [BoxChildModifierNode] and read by the box measure policy.
 */
internal val AlignmentParentData: ParentData.Key<Alignment> = ParentData.Key()

internal val MatchParentSizeParentData: ParentData.Key<Boolean> = ParentData.Key()
