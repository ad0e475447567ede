/*
 * Measures children that arrive as one inner list per group and returns the layout's result.
 */
package net.wellarel.fork.ui.ui.layout

public fun interface CombinedLayoutMeasurePolicy {
    public fun measure(measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult
}
