/*
 * Carries a box child's alignment and matchParentSize as a modifier element. create builds a
 * BoxChildModifierNode from them, update overwrites an existing node's fields, and inspect reports
 * both values.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Both values default to null, and BoxChildModifierNode then writes null for that key.
 */
internal data class BoxChildModifier(
    val alignment: Alignment? = null,
    val matchParentSize: Boolean? = null
) : ModifierNodeElement<BoxChildModifierNode>() {
    override fun create(): BoxChildModifierNode {
        return BoxChildModifierNode(
            alignment = alignment,
            matchParentSize = matchParentSize
        )
    }

    override fun update(node: BoxChildModifierNode) {
        node.alignment = alignment
        node.matchParentSize = matchParentSize
    }

    override fun InspectInfo.inspect() {
        this["alignment"] = alignment
        this["matchParentSize"] = matchParentSize
    }
}
