/*
 * Two ready MeasurePolicy values: one stacks every child at the origin, and the other fails when
 * no policy was given.
 */
@file:JvmName("MeasurePolicyKt")

package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.IntOffset

@Stable
val defaultMeasurePolicy: MeasurePolicy = object : MeasurePolicy {
    override fun measure(
            measurables: List<Measurable>,
            constraints: Constraints
    ): MeasureResult {
        var width = 0
        var height = 0
        val placeables = ArrayList<Placeable>(measurables.size)
        // Every child gets the same constraints, and the result takes the largest width and
        // height, so children 30x50 and 40x20 give 40x50.
        measurables.forEach { measurable ->
            val placeable = measurable.measure(constraints)
            width = maxOf(width, placeable.width)
            height = maxOf(height, placeable.height)
            placeables.add(placeable)
        }
        return MeasureResult(width, height) {
            placeables.forEach { placeable ->
                placeable.place(IntOffset.Zero)
            }
        }
    }
}

@Stable
val errorMeasurePolicy: MeasurePolicy = object : MeasurePolicy {
    override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Fails on the first measure with an IllegalStateException.
        error("No MeasurePolicy specified")
    }
}
