package net.wellarel.fork.ui.ui.node

/**
 * Walks inward and returns the first draw node met before any layout node. It stops once
 * accumulatedTypes no longer contains Layout and Draw.
 */
internal fun DelegatingModifierNode.innerDrawModifierNode(): DrawModifierNode? {
    val types = NodeType.Layout + NodeType.Draw
    var node = node.inner
    while (node != null) {
        if (!node.accumulatedTypes.contains(types)) {
            break
        }
        if (types.contains(node.types)) {
            if (node is LayoutModifierNode) {
                // A layout node in between ends the search without an inner draw node
                return null
            } else if (node is DrawModifierNode) {
                return node
            }
        }
        node = node.inner
    }
    return null
}
