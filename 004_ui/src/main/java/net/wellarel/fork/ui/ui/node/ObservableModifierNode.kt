package net.wellarel.fork.ui.ui.node

/**
 * A node told when a state read inside [observe] changes.
 */
interface ObservableModifierNode : DelegatingModifierNode {
    fun onObservedReadsChanged()
}

/**
 * Runs [block] and records the state it reads. A later change of any of them calls
 * onObservedReadsChanged while the node is attached; each call replaces the reads recorded before.
 */
fun ObservableModifierNode.observe(block: () -> Unit) {
    requireOwner().snapshotObserver.observeSnapshotReads(this, OnObservedReadsChanged, block)
}

private val OnObservedReadsChanged: (ObservableModifierNode) -> Unit = { node ->
    if (node.node.isAttached) {
        node.onObservedReadsChanged()
    }
}
