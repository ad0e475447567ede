@file:JvmName("LayoutNodeKt")

package net.wellarel.fork.ui.ui.node

/**
 * Follows the last child in drawing order down to a node without children; a node without
 * children is its own last descendant.
 */
internal fun LayoutNode.getLastDescendant(): LayoutNode {
    var node = this
    while (node.sortedChildren.isNotEmpty()) {
        node = node.sortedChildren.last()
    }
    return node
}
