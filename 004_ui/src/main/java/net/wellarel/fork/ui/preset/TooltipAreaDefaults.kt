/*
 * Shared tooltip sizing values: a minimum area, a maximum width and uniform padding.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.unit.IntSize

object TooltipAreaDefaults {
    val TooltipAreaMinSize = IntSize(4, 14)

    const val TooltipAreaMaxWidth = 200

    val TooltipAreaPadding = PaddingValues(2)
}
