/*
 * Gives each kind of modifier node its own bit of an Int mask, from Layout at bit 0 to
 * GraphicsLayer at bit 10, and N ties the kind to its node interface. The constructor is private,
 * so these eleven are the only kinds, and NodeTypes ORs them into sets.
 */
package net.wellarel.fork.ui.ui.node

/**
 * One kind of modifier node, N being the interface of that kind. Kinds add up into [NodeTypes].
 */
class NodeType<N> private constructor(internal val mask: Int) {
    /**
     * Distinct bits make the sum a union: Layout + Draw gives mask 1 or 2 = 3.
     */
    operator fun plus(other: NodeType<*>): NodeTypes {
        return NodeTypes(mask or other.mask)
    }

    companion object {
        val Layout: NodeType<LayoutModifierNode> = NodeType(1)

        val Draw: NodeType<DrawModifierNode> = NodeType(1 shl 1)

        val PointerInput: NodeType<PointerInputModifierNode> = NodeType(1 shl 2)

        val KeyInput: NodeType<KeyInputModifierNode> = NodeType(1 shl 3)

        val FocusTarget: NodeType<FocusTargetModifierNode> = NodeType(1 shl 4)

        val FocusEvent: NodeType<FocusEventModifierNode> = NodeType(1 shl 5)

        val FocusProperties: NodeType<FocusPropertiesModifierNode> = NodeType(1 shl 6)

        val ParentData: NodeType<ParentDataModifierNode> = NodeType(1 shl 7)

        val LayoutCallback: NodeType<LayoutCallbackModifierNode> = NodeType(1 shl 8)

        val GlobalLayoutCallback: NodeType<GlobalLayoutCallbackModifierNode> = NodeType(1 shl 9)

        val GraphicsLayer: NodeType<GraphicsLayerModifierNode> = NodeType(1 shl 10)
    }
}
