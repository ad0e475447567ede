/*
 * Holds the default minimum sizes for panels and their insets, plus the default content padding.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.unit.IntSize

object PanelDefaults {

    val MinSize: IntSize = IntSize(24, 24)

    val InsetMinSize: IntSize = IntSize(12, 12)

    val ContentPadding: PaddingValues = PaddingValues(8)

}
