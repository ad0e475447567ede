package net.wellarel.fork.ui.ui.node

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * One link of a layout node's modifier chain. NodeChain links the nodes through inner and outer,
 * gives each its types and its coordinator, and attaches them once the layout node has an owner.
 */
abstract class ModifierNode : DelegatingModifierNode {
    /**
     * A node stands for itself in the chain.
     */
    final override val node: ModifierNode
        get() = this

    var inner: ModifierNode? = null
        internal set

    var outer: ModifierNode? = null
        internal set

    /**
     * The kinds this node implements, set by the chain when it creates the node.
     */
    var types: NodeTypes = NodeTypes.Any
        internal set

    /**
     * The kinds of this node and of every node inside it in the same chain.
     */
    var accumulatedTypes: NodeTypes = NodeTypes.Any
        internal set

    var coordinator: NodeCoordinator? = null
        private set

    var isAttached: Boolean = false
        private set

    private var scope: CoroutineScope? = null

    /**
     * A scope made on first use from the owner's context. Detaching cancels it, so the coroutines
     * it runs never outlive the node's attachment.
     */
    val nodeScope: CoroutineScope
        get() = scope ?: requireOwner().coroutineContext.let { context ->
            CoroutineScope(context + Job(context[Job]))
        }.also { scope = it }

    internal open fun updateCoordinator(coordinator: NodeCoordinator?) {
        this.coordinator = coordinator
    }

    /**
     * Marks the node attached before onAttach runs, so onAttach may already use nodeScope and the
     * owner.
     */
    internal open fun attach() {
        isAttached = true
        if (this is RemeasurementCallback) {
            onRemeasurementAvailable(requireLayoutNode())
        }
        onAttach()
    }

    /**
     * onDetach runs while the node still reaches its owner; the scope is cancelled after it.
     */
    internal open fun detach() {
        onDetach()
        if (this is ObservableModifierNode) {
            requireOwner().snapshotObserver.clear(this)
        }
        scope?.cancel()
        scope = null
        isAttached = false
    }

    open fun onAttach() {}

    open fun onDetach() {}
}
