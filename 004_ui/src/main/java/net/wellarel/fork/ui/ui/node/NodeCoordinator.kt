package net.wellarel.fork.ui.ui.node

// Node types whose traversal also covers the coordinator's own (innermost) node
private val IncludeInnermostNodeTypes = NodeType.layout + NodeType.parentData + NodeType.layoutCallback +
        NodeType.globalLayoutCallback

val NodeType.includeInnermost: Boolean get() = this in IncludeInnermostNodeTypes

fun DelegatingModifierNode.requireNodeCoordinator(
    type: NodeType
): NodeCoordinator {
    val coordinator = node.coordinator!!
    // For types that skip the innermost node, a coordinator's own node is reached through the
    // inner coordinator, so this node resolves to that one.
    return if (coordinator.node == this && !type.includeInnermost) coordinator.inner!! else coordinator
}

fun NodeCoordinator.traversalOutermostNode(
    type: NodeType
): ModifierNode? {
    // The outermost coordinator starts at the layout node's outermost node. Otherwise the outer
    // coordinator's own node starts the range, or is skipped when the type includes innermost
    // nodes.
    return if (layoutNode.outermostCoordinator == this) layoutNode.nodes.outermostNode
    else if (type.includeInnermost) outer?.node?.inner else outer?.node
}

inline fun <N : DelegatingModifierNode> NodeCoordinator.outermostNode(
    type: NodeType
): N? {
    val end = if (type.includeInnermost) node else node.outer ?: return null
    var current = traversalOutermostNode(type)
    // Stops early once accumulatedTypes shows no node further in carries the type. The end node
    // bounds the range inclusively.
    while (current != null && type in current.accumulatedTypes) {
        if (type in current.types) {
            @Suppress("UNCHECKED_CAST")
            return current as N
        }
        if (current == end) {
            break
        }
        current = current.inner
    }
    return null
}

fun NodeCoordinator.hasNode(type: NodeType): Boolean {
    val current = traversalOutermostNode(type) ?: return false
    return type in current.accumulatedTypes
}

inline fun <N : DelegatingModifierNode> NodeCoordinator.forEachNodeIn(
    type: NodeType,
    block: N.() -> Unit
) {
    val end = if (type.includeInnermost) node else node.outer ?: return
    var current = traversalOutermostNode(type)
    while (current != null && type in current.accumulatedTypes) {
        if (type in current.types) {
            @Suppress("UNCHECKED_CAST")
            (current as N).block()
        }
        if (current == end) {
            break
        }
        current = current.inner
    }
}

inline fun <N : DelegatingModifierNode> NodeCoordinator.forEachNodeOut(
    type: NodeType,
    block: N.() -> Unit
) {
    val end = traversalOutermostNode(type) ?: return
    // Walks the same range as the inward traversals, but inner to outer. It has no
    // accumulatedTypes shortcut.
    var current = if (type.includeInnermost) node else node.outer
    while (current != null) {
        if (type in current.types) {
            @Suppress("UNCHECKED_CAST")
            (current as N).block()
        }
        if (current == end) {
            break
        }
        current = current.outer
    }
}

@OptIn(UiInternal::class)
val NodeCoordinator.crossLayoutOuter: NodeCoordinator? get() = outer ?: layoutNode.parent?.innermostCoordinator

inline fun <R> NodeCoordinator.foldIn(
    initial: R,
    acc: (R, NodeCoordinator) -> R
): R {
    var result = initial
    var coordinator: NodeCoordinator? = this
    while (coordinator != null) {
        result = acc(result, coordinator)
        coordinator = coordinator.inner
    }
    return result
}
