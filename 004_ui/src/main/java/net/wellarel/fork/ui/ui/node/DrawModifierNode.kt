package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * A node that draws. The content inside it shows only where draw calls drawContent.
 */
interface DrawModifierNode : DelegatingModifierNode {
    fun ContentDrawScope.draw()

    /**
     * Called when the size of the area this node draws in changes.
     */
    fun onSizeChanged(size: FloatSize) {}
}
