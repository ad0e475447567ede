/*
 * Describes optional weight, fill, horizontal alignment and width-matching settings for a column
 * child; create builds a node from the four values, update copies them onto an existing node, and
 * inspect reports them by name.
 */
package net.wellarel.fork.ui.foundation.layout.list

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ColumnChildModifier(
    val weight: Float? = null,
    val fill: Boolean? = null,
    val horizontalAlignment: Alignment.Horizontal? = null,
    val matchParentWidth: Boolean? = null
) : ModifierNodeElement<ColumnChildModifierNode>() {
    init {
        if (weight != null) {
            // Only a given weight is checked, so weight = 0F or -1F throws
            // IllegalArgumentException at construction while null passes.
            require(weight > 0F) { "Weight should be positive" }
        }
    }

    override fun create(): ColumnChildModifierNode {
        return ColumnChildModifierNode(
            weight = weight,
            fill = fill,
            horizontalAlignment = horizontalAlignment,
            matchParentWidth = matchParentWidth
        )
    }

    /**
     * Overwrites every field, including with null, so the node mirrors this element exactly.
     */
    override fun update(node: ColumnChildModifierNode) {
        node.weight = weight
        node.fill = fill
        node.horizontalAlignment = horizontalAlignment
        node.matchParentWidth = matchParentWidth
    }

    override fun InspectInfo.inspect() {
        set("weight", weight)
        set("fill", fill)
        set("horizontalAlignment", horizontalAlignment)
        set("matchParentWidth", matchParentWidth)
    }
}
