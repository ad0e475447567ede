/*
 * Describes a wrap-content layout modifier through three values: orientation, alignment and
 * isUnlimited. create builds a WrapContentModifierNode from these values, and update copies them
 * onto an existing node.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class WrapContentModifier(
    val orientation: LayoutOrientation.Option,
    val alignment: Any,
    val isUnlimited: Boolean,
) : ModifierNodeElement<WrapContentModifierNode>() {
    override fun create(): WrapContentModifierNode = WrapContentModifierNode(
        orientation = orientation,
        alignment = alignment,
        isUnlimited = isUnlimited
    )

    override fun update(node: WrapContentModifierNode) {
        node.orientation = orientation
        node.alignment = alignment
        node.isUnlimited = isUnlimited
    }

    /**
     * Exposes the same three values under their property names for inspection.
     */
    override fun InspectInfo.inspect() {
        this["orientation"] = orientation
        this["alignment"] = alignment
        this["isUnlimited"] = isUnlimited
    }
}
