package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult

/**
 * A node that measures and places what it wraps. Each one gets a coordinator of its own.
 */
interface LayoutModifierNode : DelegatingModifierNode {
    /**
     * Measures [measurable], the content inside this node, and returns this node's size and how
     * the content is placed.
     */
    fun measure(measurable: Measurable, constraints: Constraints): MeasureResult
}
