/*
 * Collects a flow of fractions into an AxisDragState's offset, scaling each by maxOffset.
 */
package net.wellarel.fork.ui.preset

import kotlinx.coroutines.flow.FlowCollector
import net.wellarel.fork.ui.foundation.input.AxisDragState

private class DragOffsetCollector(
    private val dragState: AxisDragState
) : FlowCollector<Float> {
    override suspend fun emit(fraction: Float) {
        // For example, fraction 0.5 with maxOffset 200 sets offset to 100.
        dragState.offset = dragState.maxOffset * fraction
    }
}
