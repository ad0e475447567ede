package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.unit.IntSize

object IconButtonDefaults {
    /**
     * An 8 by 8 icon with 2 on every side, as ButtonDefaults.IconPadding gives.
     */
    val minSize: IntSize = IntSize(12, 12)
}
