/*
 * A modifier element that builds a ThumbSizerModifierNode and, on update, replaces that node's
 * sizer.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntSize

internal data class ThumbSizerModifier(
    val thumbSizeUpdater: ((IntSize) -> Unit),
    val sizer: ThumbSizer
) : ModifierNodeElement<ThumbSizerModifierNode>() {
    override fun create(): ThumbSizerModifierNode {
        return ThumbSizerModifierNode(thumbSizeUpdater, sizer)
    }

    /**
     * Only the sizer is pushed into the existing node, so the node keeps the thumbSizeUpdater it
     * was created with.
     */
    override fun update(node: ThumbSizerModifierNode) {
        node.sizer = sizer
    }

    override fun InspectInfo.inspect() {
        this["sizer"] = sizer
    }
}
