/*
 * Default minimum thumb sizes; the horizontal one swaps the vertical one's two dimensions.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.unit.IntSize

object ScrollbarDefaults {
    object Vertical {
        val MinSize: IntSize = IntSize(4, 8)
    }

    object Horizontal {
        val MinSize: IntSize = IntSize(8, 4)
    }
}
