/*
 * Writes a grid child's span and vertical-alignment lambdas into its parent data under
 * SpanParentData and AlignmentParentData; the properties are mutable so an element update can swap
 * them on the same node.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.MutableParentData
import net.wellarel.fork.ui.ui.node.ParentDataModifierNode

internal class VerticalGridChildModifierNode(
    var span: (GridSpanScope.() -> Int)?,
    var alignment: (GridSpanScope.() -> Alignment.Vertical)?
) : ModifierNode(),
    ParentDataModifierNode {
    /**
     * Each key is checked on its own, so one modifier may supply the span while another supplies
     * the alignment.
     */
    override fun modifyParentData(parentData: MutableParentData) {
        // Values already present in the parent data are kept.
        if (parentData[SpanParentData] == null) {
            parentData[SpanParentData] = span
        }
        if (parentData[AlignmentParentData] == null) {
            parentData[AlignmentParentData] = alignment
        }
    }
}
