/*
 * Carries five size settings as a data class, so two instances with the same required option and
 * bounds compare equal. create copies them into a new SizeModifierNode, update overwrites each
 * field on an existing node, and inspect exposes the same five values by name.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * A null required marks a plain size constraint; the min and max bounds default to 0 and 32767
 * (Constraints.Unlimited).
 */
internal data class SizeModifier(
    val required: LayoutOrientation.Option?,
    val minWidth: Int = 0,
    val maxWidth: Int = Constraints.Unlimited,
    val minHeight: Int = 0,
    val maxHeight: Int = Constraints.Unlimited,
) : ModifierNodeElement<SizeModifierNode>() {
    override fun create(): SizeModifierNode {
        return SizeModifierNode(
            required,
            minWidth,
            maxWidth,
            minHeight,
            maxHeight,
        )
    }

    override fun update(node: SizeModifierNode) {
        // Every field is assigned, including unchanged ones, so afterwards the node matches this
        // element exactly.
        node.required = required
        node.minWidth = minWidth
        node.maxWidth = maxWidth
        node.minHeight = minHeight
        node.maxHeight = maxHeight
    }

    override fun InspectInfo.inspect() {
        set("required", required)
        set("minWidth", minWidth)
        set("maxWidth", maxWidth)
        set("minHeight", minHeight)
        set("maxHeight", maxHeight)
    }
}
