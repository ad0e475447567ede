/*
 * Node that writes its id into the parent data of the layout it is attached to.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.MutableParentData
import net.wellarel.fork.ui.ui.node.ParentDataModifierNode

internal class LayoutIdModifierNode(
    var layoutId: Any,
) : ModifierNode(), ParentDataModifierNode {
    override fun modifyParentData(parentData: MutableParentData) {
        // An id already present in the parent data is kept and never overwritten, so only the
        // first write of an id takes effect.
        if (parentData[LayoutIdParentData] == null) {
            parentData[LayoutIdParentData] = layoutId
        }
    }
}
