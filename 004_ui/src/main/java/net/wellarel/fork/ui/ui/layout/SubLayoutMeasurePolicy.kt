/*
 * Measures with the given constraints inside a SubLayoutMeasureScope and returns the layout
 * result.
 */
package net.wellarel.fork.ui.ui.layout

public fun interface SubLayoutMeasurePolicy {
    public fun SubLayoutMeasureScope.measure(constraints: Constraints): MeasureResult
}
