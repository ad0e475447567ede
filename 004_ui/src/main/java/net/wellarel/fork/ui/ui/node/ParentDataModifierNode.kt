package net.wellarel.fork.ui.ui.node

/**
 * A node that leaves values for the measure policy of its layout node's parent.
 */
interface ParentDataModifierNode : DelegatingModifierNode {
    fun modifyParentData(parentData: MutableParentData)
}
