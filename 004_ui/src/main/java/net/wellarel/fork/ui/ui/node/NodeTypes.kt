package net.wellarel.fork.ui.ui.node

/**
 * A set of node kinds, one bit each.
 */
@JvmInline
value class NodeTypes internal constructor(internal val mask: Int) {
    operator fun plus(other: NodeTypes): NodeTypes {
        return NodeTypes(mask or other.mask)
    }

    operator fun plus(other: NodeType<*>): NodeTypes {
        return NodeTypes(mask or other.mask)
    }

    infix operator fun contains(type: NodeType<*>): Boolean {
        return mask and type.mask != 0
    }

    /**
     * True when the two sets share at least one kind.
     */
    infix operator fun contains(types: NodeTypes): Boolean {
        return mask and types.mask != 0
    }

    companion object {
        /**
         * No kind at all: what any node holds before its own kinds are added.
         */
        val Any: NodeTypes = NodeTypes(0)

        /**
         * The kinds whose interfaces [node] implements.
         */
        fun from(node: ModifierNode): NodeTypes {
            var mask = 0
            if (node is LayoutModifierNode) mask = mask or NodeType.Layout.mask
            if (node is DrawModifierNode) mask = mask or NodeType.Draw.mask
            if (node is PointerInputModifierNode) mask = mask or NodeType.PointerInput.mask
            if (node is KeyInputModifierNode) mask = mask or NodeType.KeyInput.mask
            if (node is FocusTargetModifierNode) mask = mask or NodeType.FocusTarget.mask
            if (node is FocusEventModifierNode) mask = mask or NodeType.FocusEvent.mask
            if (node is FocusPropertiesModifierNode) mask = mask or NodeType.FocusProperties.mask
            if (node is ParentDataModifierNode) mask = mask or NodeType.ParentData.mask
            if (node is LayoutCallbackModifierNode) mask = mask or NodeType.LayoutCallback.mask
            if (node is GlobalLayoutCallbackModifierNode) mask = mask or NodeType.GlobalLayoutCallback.mask
            if (node is GraphicsLayerModifierNode) mask = mask or NodeType.GraphicsLayer.mask
            return NodeTypes(mask)
        }
    }
}
