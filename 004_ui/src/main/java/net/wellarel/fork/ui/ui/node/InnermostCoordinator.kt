package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.MeasureResult

/**
 * The coordinator of the layout node itself: it measures the children with the measure policy and
 * places them once it is placed.
 */
internal class InnermostCoordinator(layoutNode: LayoutNode) : NodeCoordinator(layoutNode) {
    /**
     * A node of no kind that closes the chain, so every modifier node has a node inside it.
     */
    override val node: ModifierNode = TailModifierNode().also { it.updateCoordinator(this) }

    override fun measureContent(constraints: Constraints): MeasureResult {
        return layoutNode.measurePolicy.measure(layoutNode.children.asMutableList(), constraints)
    }

    override fun placeContent() {
        layoutNode.onInnermostCoordinatorPlaced()
    }
}

private class TailModifierNode : ModifierNode() {
    override fun toString(): String = "TailModifierNode"
}
