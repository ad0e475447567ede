/*
 * Holds the default thumb padding and, for horizontal and vertical switches, a minimum size, a
 * default size and a thumb sizer that derives the thumb's size from the available space.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.NoPadding
import net.wellarel.fork.ui.ui.unit.IntSize

public object SwitchDefaults {

    public val ThumbPadding: PaddingValues = NoPadding

    public object Horizontal {
        public val MinSize: IntSize = IntSize(width = 12, height = 8)

        public val DefaultSize: IntSize = IntSize(width = 20, height = 10)

        /**
         * The thumb is 8 wide and 4 taller than the available height, so available space of 20 by
         * 10 gives 8 by 14.
         */
        public val DefaultThumbSizer: ThumbSizer = object : ThumbSizer {
            override fun calculateThumbSize(availableSpace: IntSize): IntSize = IntSize(
                width = 8,
                height = availableSpace.height + 4,
            )

            override fun toString(): String = "SwitchDefaults.Horizontal.DefaultThumbSizer"
        }
    }

    public object Vertical {
        public val MinSize: IntSize = IntSize(width = 8, height = 12)

        public val DefaultSize: IntSize = IntSize(width = 10, height = 20)

        /**
         * Mirrors the horizontal sizer: 8 high and 4 wider than the available width, so 10 by 20
         * gives 14 by 8.
         */
        public val DefaultThumbSizer: ThumbSizer = object : ThumbSizer {
            override fun calculateThumbSize(availableSpace: IntSize): IntSize = IntSize(
                width = availableSpace.width + 4,
                height = 8,
            )

            override fun toString(): String = "SwitchDefaults.Vertical.DefaultThumbSizer"
        }
    }
}
