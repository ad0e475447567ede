package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable

/**
 * Set up rules and patterns that a custom [LayoutNode] follows.
 */
@Stable
fun interface MeasurePolicy {

    /**
     * Receives this node's incoming constraints and returns its size plus a deferred placement
     * step.
     */
    fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult

}
