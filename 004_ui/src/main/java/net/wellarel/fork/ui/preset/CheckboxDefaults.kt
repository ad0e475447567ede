package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.unit.IntSize

object CheckboxDefaults {
    /**
     * Room for the 12 by 9 vanilla checkmark with checkmarkPadding around it.
     */
    val minSize: IntSize = IntSize(16, 16)

    val checkmarkPadding: PaddingValues = PaddingValues(all = 2)
}
