/*
 * Holds default sizes, paddings and thumb sizers for horizontal and vertical sliders, with each
 * axis mirroring the other. Each default thumb fills the cross axis of the available space and
 * takes the fixed minimum along the main axis. Track padding is derived from the default
 * cross-axis size by integer division.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.layout.NoPadding
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.unit.IntSize

public object SliderDefaults {
    public val ThumbPadding: PaddingValues = NoPadding

    public object Horizontal {
        public const val MinHeight: Int = 8

        public const val DefaultHeight: Int = 20

        /**
         * With 100x20 available space, this sizer returns an 8x20 thumb.
         */
        public val DefaultThumbSizer: ThumbSizer = object : ThumbSizer {
            override fun calculateThumbSize(availableSpace: IntSize): IntSize =
                IntSize(
                    width = MinHeight,
                    height = availableSpace.height,
                )

            override fun toString(): String =
                "SliderDefaults.Horizontal.DefaultThumbSizer"
        }

        /**
         * Integer division gives 20 / 5 = 4 horizontally and 20 / 15 = 1 vertically.
         */
        public val TrackContentPadding: PaddingValues = PaddingValues(
            horizontal = DefaultHeight / 5,
            vertical = DefaultHeight / 15,
        )
    }

    public object Vertical {
        public const val MinWidth: Int = 8

        public const val DefaultWidth: Int = 20

        /**
         * With 20x100 available space, this sizer returns a 20x8 thumb.
         */
        public val DefaultThumbSizer: ThumbSizer = object : ThumbSizer {
            override fun calculateThumbSize(availableSpace: IntSize): IntSize =
                IntSize(
                    width = availableSpace.width,
                    height = MinWidth,
                )

            override fun toString(): String =
                "SliderDefaults.Vertical.DefaultThumbSizer"
        }

        /**
         * Mirrored from Horizontal: 20 / 15 = 1 horizontally and 20 / 5 = 4 vertically.
         */
        public val TrackContentPadding: PaddingValues = PaddingValues(
            horizontal = DefaultWidth / 15,
            vertical = DefaultWidth / 5,
        )
    }
}
