package net.wellarel.fork.ui.ui.node

import androidx.compose.runtime.collection.MutableVector
import net.wellarel.fork.ui.ui.context.owner.Owner

/**
 * Returns if its [LayoutNode] is ready and the node has been attached.
 */
val DelegatingModifierNode.isReady: Boolean
    get() = node.isAttached && requireLayoutNode().isReady

/**
 * Requires its [LayoutNode] coordinator. The node must already have a coordinator.
 */
fun DelegatingModifierNode.requireLayoutNode(): LayoutNode {
    // The !! throws a NullPointerException when the node has no coordinator yet. isReady checks
    // that the node is attached first, so it returns false in that case.
    return node.coordinator!!.layoutNode
}

/**
 * Requires its Owner.
 */
fun DelegatingModifierNode.requireOwner(): Owner {
    return requireLayoutNode().requireOwner()
}

/**
 * Returns the first node inside it with the given [type], searching into the child layouts.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.innerCrossLayout(type: NodeType<N>): N? {
    // 16 is only the starting capacity. The vector grows as more children are pushed.
    val visitingNodes = MutableVector<ModifierNode>(16)
    val node = node.inner
    // This node is the innermost in its layout, so the search starts in the child layouts instead.
    if (node == null) {
        visitingNodes.fillFromChildren(this.node)
    } else {
        visitingNodes += node
    }

    while (visitingNodes.isNotEmpty()) {
        // Popping from the end makes this a depth-first walk in child order. fillFromChildren
        // pushes children A, B and C as C, B, A, so A and its whole subtree are visited before B.
        val current = visitingNodes.removeAt(visitingNodes.size - 1)
        // accumulatedTypes lets a layout be skipped in one step. If the chain from current inward
        // holds no node of this type, the walk goes straight to the child layouts.
        if (current.accumulatedTypes contains type) {
            var _node: ModifierNode? = current.node
            // The walk stops at the first node whose accumulatedTypes lacks the type, since no
            // node further inward in this layout can match.
            while (_node != null && _node.accumulatedTypes contains type) {
                if (_node.types contains type) {
                    return _node as N
                }
                _node = _node.inner
            }
        } else {
            visitingNodes.fillFromChildren(current)
        }
    }

    return null
}

/**
 * Returns the first inner node with the given [type] inside its [LayoutNode] coordinator.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.inner(type: NodeType<N>): N? {
    var node: ModifierNode? = this.node.inner
    while (node != null && node.accumulatedTypes contains type) {
        if (node.types contains type) {
            return node as N
        }
        node = node.inner
    }

    return null
}

/**
 * Executes [block] on all [type] nodes, that are inside its [LayoutNode] coordinator, and belong to
 * the cross layout.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.forEachInCrossLayout(
    type: NodeType<N>,
    shouldIncludeSelf: Boolean = true,
    block: (N) -> Unit,
) {
    val visitingNodes = MutableVector<ModifierNode>(16)
    // With shouldIncludeSelf this node itself is the start of the walk. Otherwise the walk starts
    // at the next inner node, or at the child layouts when this node is innermost.
    if (shouldIncludeSelf) {
        visitingNodes += node
    } else {
        val node = node.inner
        if (node == null) {
            visitingNodes.fillFromChildren(this.node)
        } else {
            visitingNodes += node
        }
    }

    while (visitingNodes.isNotEmpty()) {
        val current = visitingNodes.removeAt(visitingNodes.size - 1)
        if (current.accumulatedTypes contains type) {
            var _node: ModifierNode? = current.node
            while (_node != null && _node.accumulatedTypes contains type) {
                if (_node.types contains type) {
                    // The block runs in visiting order: outer to inner within a layout, and child
                    // layouts in child order, depth first.
                    block(_node as N)
                }
                _node = _node.inner
            }
            // Child layouts may hold more such nodes.
            visitingNodes.fillFromChildren(current)
        } else {
            visitingNodes.fillFromChildren(current)
        }
    }
}

/**
 * Executes [block] on all nodes which has types in [types], that are inside its [LayoutNode]
 * coordinator, and belong to the cross layout.
 */
inline fun DelegatingModifierNode.forEachInCrossLayout(
    types: NodeTypes,
    shouldIncludeSelf: Boolean = true,
    block: (ModifierNode) -> Unit,
) {
    val visitingNodes = MutableVector<ModifierNode>(16)
    if (shouldIncludeSelf) {
        visitingNodes += node
    } else {
        val node = node.inner
        if (node == null) {
            visitingNodes.fillFromChildren(this.node)
        } else {
            visitingNodes += node
        }
    }

    while (visitingNodes.isNotEmpty()) {
        val current = visitingNodes.removeAt(visitingNodes.size - 1)
        if (types.contains(current.accumulatedTypes)) {
            var _node: ModifierNode? = current.node
            while (_node != null && _node.accumulatedTypes contains types) {
                if (types.contains(_node.types)) {
                    block(_node)
                }
                _node = _node.inner
            }
            // Child layouts may hold more such nodes.
            visitingNodes.fillFromChildren(current)
        } else {
            visitingNodes.fillFromChildren(current)
        }
    }
}

/**
 * Executes [block] on all [type] nodes, that are inside its [LayoutNode] coordinator.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.forEachIn(
    type: NodeType<N>,
    shouldIncludeSelf: Boolean = true,
    block: (N) -> Unit,
) {
    // This walks inward within this layout only. Child layouts are never entered.
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.inner
    while (node != null && node.accumulatedTypes contains type) {
        if (node.types contains type) {
            block(node as N)
        }
        node = node.inner
    }
}

/**
 * Executes [block] on all nodes which has types in [types], that are inside its [LayoutNode]
 * coordinator.
 */
inline fun DelegatingModifierNode.forEachIn(
    types: NodeTypes,
    shouldIncludeSelf: Boolean = true,
    block: (ModifierNode) -> Unit,
) {
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.inner
    while (node != null && node.accumulatedTypes contains types) {
        if (types.contains(node.types)) {
            block(node)
        }
        node = node.inner
    }
}

/**
 * Executes [block] on all nodes, that are inside its [LayoutNode] coordinator.
 */
inline fun DelegatingModifierNode.forEachIn(
    shouldIncludeSelf: Boolean = true,
    block: (ModifierNode) -> Unit,
) {
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.inner
    while (node != null) {
        block(node)
        node = node.inner
    }
}

/**
 * Collects all [type] nodes, that are outside of its [LayoutNode] coordinator, and belong to the
 * cross layout.
 */
fun <N : DelegatingModifierNode> DelegatingModifierNode.collectOutCrossLayout(
    type: NodeType<N>,
    shouldIncludeSelf: Boolean = true,
): List<N> {
    val list = ArrayList<N>()
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.outer
    // The walk climbs one parent layout per iteration until it reaches the root, where parent is
    // null.
    var layoutNode: LayoutNode? = requireLayoutNode()
    while (layoutNode != null) {
        // The outermost node's accumulatedTypes covers the whole chain of the layout. When it
        // lacks the type, the entire layout is skipped, but the climb to the parent continues.
        if (layoutNode.nodes.outermostNode.accumulatedTypes contains type) {
            // node is null when this node is outermost and shouldIncludeSelf is false. Nothing is
            // collected from this layout, but the parents are still searched.
            node?.let { modifierNode ->
                var _node: ModifierNode? = modifierNode.node
                while (_node != null) {
                    if (_node.types contains type) {
                        list += _node as N
                    }
                    // Within a layout, results are added from inner to outer. Layouts closer to
                    // this node come before their parents.
                    _node = _node.outer
                }
            }
        }
        layoutNode = layoutNode.parent
        // In each parent layout the walk starts at the node just outside its innermost node, so
        // that innermost node is not visited.
        node = layoutNode?.nodes?.innermostNode?.outer
    }

    return list
}

/**
 * Returns the first outer node with the given [type], that is outside of its [LayoutNode]
 * coordinator, and belongs to the cross layout.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.outerCrossLayout(type: NodeType<N>): N? {
    var node: ModifierNode? = this.node.outer
    var layoutNode: LayoutNode? = requireLayoutNode()
    while (layoutNode != null) {
        if (layoutNode.nodes.outermostNode.accumulatedTypes contains type) {
            node?.let { modifierNode ->
                var _node: ModifierNode? = modifierNode.node
                while (_node != null) {
                    if (_node.types contains type) {
                        return _node as N
                    }
                    _node = _node.outer
                }
            }
        }
        layoutNode = layoutNode.parent
        node = layoutNode?.nodes?.innermostNode?.outer
    }

    return null
}

/**
 * Returns the first outer node with the given [type], that is outside of its [LayoutNode]
 * coordinator.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.outer(type: NodeType<N>): N? {
    var node: ModifierNode? = this.node.outer
    // Unlike the inward walks, this loop has no accumulatedTypes cut-off. It checks every outer
    // node up to the outermost one.
    while (node != null) {
        if (node.types contains type) {
            return node as N
        }
        node = node.outer
    }

    return null
}

/**
 * Executes [block] on all [type] nodes, that are outside of its [LayoutNode] coordinator, and belong
 * to the cross layout.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.forEachOutCrossLayout(
    type: NodeType<N>,
    shouldIncludeSelf: Boolean = true,
    block: (N) -> Unit,
) {
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.outer
    var layoutNode: LayoutNode? = requireLayoutNode()
    while (layoutNode != null) {
        if (layoutNode.nodes.outermostNode.accumulatedTypes contains type) {
            node?.let { modifierNode ->
                var _node: ModifierNode? = modifierNode.node
                while (_node != null) {
                    if (_node.types contains type) {
                        block(_node as N)
                    }
                    _node = _node.outer
                }
            }
        }
        layoutNode = layoutNode.parent
        node = layoutNode?.nodes?.innermostNode?.outer
    }
}

/**
 * Execute [block] on all nodes which has types in [types], that are outside of its [LayoutNode]
 * coordinator, and belong to the cross layout.
 */
inline fun DelegatingModifierNode.forEachOutCrossLayout(
    types: NodeTypes,
    shouldIncludeSelf: Boolean = true,
    block: (ModifierNode) -> Unit,
) {
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.outer
    var layoutNode: LayoutNode? = requireLayoutNode()
    while (layoutNode != null) {
        if (types contains layoutNode.nodes.outermostNode.accumulatedTypes) {
            node?.let { modifierNode ->
                var _node: ModifierNode? = modifierNode.node
                while (_node != null) {
                    if (types contains _node.types) {
                        block(_node)
                    }
                    _node = _node.outer
                }
            }
        }
        layoutNode = layoutNode.parent
        node = layoutNode?.nodes?.innermostNode?.outer
    }
}

/**
 * Executes [block] on all [type] nodes, that are outside of its [LayoutNode] coordinator.
 */
inline fun <N : DelegatingModifierNode> DelegatingModifierNode.forEachOut(
    type: NodeType<N>,
    shouldIncludeSelf: Boolean = true,
    block: (N) -> Unit,
) {
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.outer
    while (node != null) {
        if (node.types contains type) {
            block(node as N)
        }
        node = node.outer
    }
}

/**
 * Executes [block] on all nodes which has types in [types], that are outside of its [LayoutNode]
 * coordinator.
 */
inline fun DelegatingModifierNode.forEachOut(
    types: NodeTypes,
    shouldIncludeSelf: Boolean = true,
    block: (ModifierNode) -> Unit,
) {
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.outer
    while (node != null) {
        if (types contains node.types) {
            block(node)
        }
        node = node.outer
    }
}

/**
 * Executes [block] on all nodes, that are outside of its [LayoutNode] coordinator.
 */
inline fun DelegatingModifierNode.forEachOut(
    shouldIncludeSelf: Boolean = true,
    block: (ModifierNode) -> Unit,
) {
    // Without a type filter, every node from the start to the outermost one in this layout is
    // passed to the block.
    var node: ModifierNode? = if (shouldIncludeSelf) this.node else this.node.outer
    while (node != null) {
        block(node)
        node = node.outer
    }
}

/**
 * Pushes the outermost nodes of the children of [node]'s layout, last child first.
 */
@PublishedApi
internal fun MutableVector<ModifierNode>.fillFromChildren(node: ModifierNode) {
    node.requireLayoutNode().sortedChildren.forEachReversed { child ->
        this += child.nodes.outermostNode
    }
}
