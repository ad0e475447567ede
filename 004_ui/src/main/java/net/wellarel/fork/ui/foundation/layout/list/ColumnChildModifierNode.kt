/*
 * Writes its four column-child settings into the layout's parent data, filling only keys that are
 * still empty.
 */
package net.wellarel.fork.ui.foundation.layout.list

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.MutableParentData
import net.wellarel.fork.ui.ui.node.ParentDataModifierNode

internal class ColumnChildModifierNode(
    var weight: Float?,
    var fill: Boolean?,
    var horizontalAlignment: Alignment.Horizontal?,
    var matchParentWidth: Boolean?
) : ModifierNode(), ParentDataModifierNode {
    override fun modifyParentData(parentData: MutableParentData) {
        with(parentData) {
            // An existing value wins: if WeightParentData already holds 2F, this node's weight 1F
            // is not written; a null field writes null, leaving the key open to a later writer.
            if (get(WeightParentData) == null) {
                set(WeightParentData, weight)
            }
            if (get(FillParentData) == null) {
                set(FillParentData, fill)
            }
            if (get(HorizontalAlignmentParentData) == null) {
                set(HorizontalAlignmentParentData, horizontalAlignment)
            }
            if (get(MatchParentWidthParentData) == null) {
                set(MatchParentWidthParentData, matchParentWidth)
            }
        }
    }
}
