/*
 * Works out where content of a known size sits inside the available space and returns its offset,
 * either as a two-axis IntOffset or as one integer per axis. Horizontal and Vertical each cover a
 * single axis. HorizontalOrVertical routes both of its axis methods through one align, so a single
 * value serves either axis. The companion holds preset instances built from BiasAlignment with
 * biases of -1, 0 or 1.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

@Stable
interface Alignment {

    /**
     * In BiasAlignment the result is the content's offset from the space's origin, and it is
     * negative when the content is larger than the space.
     */
    fun align(
        contentSize: IntSize,
        availableSpace: IntSize,
    ): IntOffset

    @Stable
    interface Horizontal {

        fun alignHorizontally(
            contentSize: Int,
            availableSpace: Int,
        ): Int
    }

    @Stable
    interface Vertical {

        fun alignVertically(
            contentSize: Int,
            availableSpace: Int,
        ): Int
    }

    @Stable
    interface HorizontalOrVertical : Horizontal, Vertical {

        fun align(
            contentSize: Int,
            availableSpace: Int,
        ): Int

        /**
         * Both axis overrides forward to align, so an implementer writes only that method and gets
         * the same value on either axis.
         */
        override fun alignHorizontally(contentSize: Int, availableSpace: Int): Int {
            return align(contentSize, availableSpace)
        }

        override fun alignVertically(contentSize: Int, availableSpace: Int): Int {
            return align(contentSize, availableSpace)
        }
    }

    /**
     * In each two-axis preset the first bias is horizontal and the second vertical. A bias of -1
     * puts content flush at the left or top, 0 centers it, and 1 puts it flush at the right or
     * bottom.
     */
    companion object {
        @Stable
        val TopLeft: Alignment = BiasAlignment(-1f, -1f)
        @Stable
        val TopCenter: Alignment = BiasAlignment(0f, -1f)
        @Stable
        val TopRight: Alignment = BiasAlignment(1f, -1f)
        @Stable
        val CenterLeft: Alignment = BiasAlignment(-1f, 0f)
        @Stable
        val CenterOnPlane: Alignment = BiasAlignment(0f, 0f)
        @Stable
        val CenterRight: Alignment = BiasAlignment(1f, 0f)
        @Stable
        val BottomLeft: Alignment = BiasAlignment(-1f, 1f)
        @Stable
        val BottomCenter: Alignment = BiasAlignment(0f, 1f)
        @Stable
        val BottomRight: Alignment = BiasAlignment(1f, 1f)

        @Stable
        val Left: Horizontal = BiasAlignment.Horizontal(-1f)
        @Stable
        val CenterHorizontally: Horizontal = BiasAlignment.Horizontal(0f)
        @Stable
        val Right: Horizontal = BiasAlignment.Horizontal(1f)

        @Stable
        val Top: Vertical = BiasAlignment.Vertical(-1f)
        @Stable
        val CenterVertically: Vertical = BiasAlignment.Vertical(0f)
        @Stable
        val Bottom: Vertical = BiasAlignment.Vertical(1f)

        @Stable
        val Start: HorizontalOrVertical = BiasAlignment.HorizontalOrVertical(-1f)
        @Stable
        val CenterOnAxis: HorizontalOrVertical = BiasAlignment.HorizontalOrVertical(0f)
        @Stable
        val End: HorizontalOrVertical = BiasAlignment.HorizontalOrVertical(1f)
    }
}
