/*
 * Builds a MeasureResult from a size and a placement block; placement runs that block with
 * Placeable.PlacementScope as receiver, and emptyPlacement places nothing.
 */
@file:JvmName("MeasureResultKt")

package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable

@Stable
val emptyPlacement: Placeable.PlacementScope.() -> Unit = { }

inline fun MeasureResult(
        width: Int,
        height: Int,
        crossinline placement: Placeable.PlacementScope.() -> Unit,
): MeasureResult {
    return object : MeasureResult {
        override val width: Int = width

        override val height: Int = height

        override fun placement() {
            placement.invoke(Placeable.PlacementScope)
        }
    }
}
