package net.wellarel.fork.ui.ui.node

import androidx.compose.runtime.AbstractApplier

/**
 * Applies composition changes to a tree of layout nodes. Nodes are inserted bottom-up, so a child
 * joins its parent with its whole subtree already built.
 */
@PublishedApi
internal class LayoutNodeApplier(root: LayoutNode) : AbstractApplier<LayoutNode>(root) {
    override fun insertTopDown(index: Int, instance: LayoutNode) {}

    override fun insertBottomUp(index: Int, instance: LayoutNode) {
        current.insert(index, instance)
    }

    override fun remove(index: Int, count: Int) {
        current.remove(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        current.move(from, to, count)
    }

    override fun onClear() {
        root.removeAll()
    }
}
