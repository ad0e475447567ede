/*
 * Holds shared button dimensions in integer units: a minimum size, a default height, and common
 * and icon paddings.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.unit.IntSize

object ButtonDefaults {
    val MinSize: IntSize = IntSize(12, 12)

    const val DefaultHeight: Int = 20

    val CommonPadding: PaddingValues = PaddingValues(vertical = 1, horizontal = 4)

    val IconPadding: PaddingValues = PaddingValues(all = 2)
}
