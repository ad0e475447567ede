/*
 * Keeps inset layout infos in insertion order under integer keys, and sets a dirty flag on each
 * add or remove so a drawing node knows to rebuild its cached outlines.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.node.LayoutInfo

internal class PanelInsets : Iterable<LayoutInfo> {

    private val delegate: MutableMap<Int, LayoutInfo> = LinkedHashMap()

    var shouldRebuildCache: Boolean = false

    fun add(key: Int, info: LayoutInfo) {
        // Reusing a key replaces its info but keeps its first position in iteration order.
        delegate[key] = info
        shouldRebuildCache = true
    }

    fun remove(key: Int) {
        delegate -= key
        shouldRebuildCache = true
    }

    override fun iterator(): Iterator<LayoutInfo> {
        return delegate.values.iterator()
    }

}
