package net.wellarel.fork.ui.foundation.layout.grid

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.MutableParentData
import net.wellarel.fork.ui.ui.node.ParentDataModifierNode

internal class HorizontalGridChildModifierNode(
    var span: ((GridSpanScope) -> Int)?,
    var alignment: ((GridSpanScope) -> Alignment.Horizontal)?
) : ModifierNode(), ParentDataModifierNode {
    /**
     * Values already present in the parent data are kept, so the first node to set a key wins.
     */
    override fun modifyParentData(parentData: MutableParentData) {
        if (parentData[HorizontalSpanParentData] == null) {
            parentData[HorizontalSpanParentData] = span
        }
        if (parentData[HorizontalAlignmentParentData] == null) {
            parentData[HorizontalAlignmentParentData] = alignment
        }
    }
}
