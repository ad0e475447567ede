package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Which of the nine parts of a [PatchTexturePainter] are drawn. [hiddenMask] holds one bit for each
 * part left out, so PatchSide(0) draws all nine.
 */
@Immutable
@JvmInline
value class PatchSide(val hiddenMask: Int) {
    /**
     * True when every part that [other] draws is drawn by this side too; for a single part such as
     * [TopLeft], whether that part is drawn.
     */
    @Stable
    operator fun contains(other: PatchSide): Boolean {
        return hiddenMask and other.hiddenMask.inv() == 0
    }

    companion object {
        private const val AllParts: Int = 0x1FF

        /**
         * A side that draws only the part of the given bit.
         */
        private fun only(bit: Int): PatchSide = PatchSide(AllParts and (1 shl bit).inv())

        val All: PatchSide = PatchSide(0)

        val TopLeft: PatchSide = only(0)
        val Left: PatchSide = only(1)
        val BottomLeft: PatchSide = only(2)
        val Bottom: PatchSide = only(3)
        val BottomRight: PatchSide = only(4)
        val Right: PatchSide = only(5)
        val TopRight: PatchSide = only(6)
        val Top: PatchSide = only(7)
        val Center: PatchSide = only(8)

        /**
         * Every part but the center.
         */
        val hollow: PatchSide = PatchSide(1 shl 8)
    }
}
