/*
 * Holds one row child's weight, fill, vertical alignment and parent-height flag as an immutable
 * data class, so two elements with equal values compare equal. create builds a
 * RowChildModifierNode from these values, and update copies them onto an existing node.
 */
package net.wellarel.fork.ui.foundation.layout.list

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class RowChildModifier(
    val weight: Float? = null,
    val fill: Boolean? = null,
    val verticalAlignment: Alignment.Vertical? = null,
    val matchParentHeight: Boolean? = null,
) : ModifierNodeElement<RowChildModifierNode>() {

    init {
        // A null weight means no weight is set. Zero or a negative value throws
        // IllegalArgumentException, so weight = 0f fails here.
        require(weight == null || weight > 0.0f)
    }

    override fun create(): RowChildModifierNode {
        return RowChildModifierNode(weight, fill, verticalAlignment, matchParentHeight)
    }

    override fun update(node: RowChildModifierNode) {
        node.weight = weight
        node.fill = fill
        node.verticalAlignment = verticalAlignment
        node.matchParentHeight = matchParentHeight
    }

    override fun InspectInfo.inspect() {
        set("weight", weight)
        set("fill", fill)
        set("verticalAlignment", verticalAlignment)
        set("matchParentHeight", matchParentHeight)
    }
}
