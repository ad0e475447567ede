package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.MeasureResult

/**
 * The coordinator of one layout modifier node: the node measures the inner coordinator and its
 * placement places it.
 */
internal class LayoutModifierNodeCoordinator(
    layoutNode: LayoutNode,
    var measureNode: LayoutModifierNode,
) : NodeCoordinator(layoutNode) {
    override val node: ModifierNode
        get() = measureNode.node

    override fun measureContent(constraints: Constraints): MeasureResult {
        return measureNode.measure(inner!!, constraints)
    }

    override fun placeContent() {
        measureResult.placement()
    }
}
