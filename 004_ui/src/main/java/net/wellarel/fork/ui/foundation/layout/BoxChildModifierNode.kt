/*
 * Writes a box child's alignment and matchParentSize into parent data under the
 * AlignmentParentData and MatchParentSizeParentData keys.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.MutableParentData
import net.wellarel.fork.ui.ui.node.ParentDataModifierNode

internal class BoxChildModifierNode(
    var alignment: Alignment?,
    var matchParentSize: Boolean?
) : ModifierNode(), ParentDataModifierNode {
    override fun modifyParentData(parentData: MutableParentData) {
        // A key that already holds a non-null value is left alone, so this node fills only keys
        // that no earlier call has set.
        if (parentData[AlignmentParentData] == null) {
            parentData[AlignmentParentData] = alignment
        }
        if (parentData[MatchParentSizeParentData] == null) {
            parentData[MatchParentSizeParentData] = matchParentSize
        }
    }
}
