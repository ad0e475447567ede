package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * A node told when its coordinator is measured, changes size and is placed.
 */
interface LayoutCallbackModifierNode : DelegatingModifierNode {
    fun onMeasured() {}

    fun onSizeChanged(size: IntSize) {}

    fun onPlaced(info: LayoutInfo) {}
}
