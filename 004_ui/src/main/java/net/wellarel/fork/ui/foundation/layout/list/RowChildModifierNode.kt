/*
 * Copies a row child's settings into the parent data, using one key per setting, so the parent
 * layout can read them.
 */
package net.wellarel.fork.ui.foundation.layout.list

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.MutableParentData
import net.wellarel.fork.ui.ui.node.ParentDataModifierNode

internal class RowChildModifierNode(
    var weight: Float?,
    var fill: Boolean?,
    var verticalAlignment: Alignment.Vertical?,
    var matchParentHeight: Boolean?,
) : ModifierNode(), ParentDataModifierNode {
    /**
     * Each key is written only while it is still null, so a value already present for that key is
     * kept. A null field leaves its key null; for example, weight = 2f with no earlier weight
     * stores 2f.
     */
    override fun modifyParentData(parentData: MutableParentData) {
        if (parentData.get(WeightParentData) == null) {
            parentData[WeightParentData] = weight
        }
        if (parentData.get(FillParentData) == null) {
            parentData[FillParentData] = fill
        }
        if (parentData.get(VerticalAlignmentParentData) == null) {
            parentData[VerticalAlignmentParentData] = verticalAlignment
        }
        if (parentData.get(MatchParentHeightParentData) == null) {
            parentData[MatchParentHeightParentData] = matchParentHeight
        }
    }
}
