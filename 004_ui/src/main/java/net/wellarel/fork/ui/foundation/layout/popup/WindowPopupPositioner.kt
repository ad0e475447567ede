/*
 * Places a popup inside the window rather than next to its parent. The content is aligned within
 * the full window size and shifted by a fixed offset. That point then goes through constrain with
 * the window bounds that remain after padding. The three constructor values are all that vary
 * between instances, and equals, hashCode and toString are written over exactly those three.
 */
package net.wellarel.fork.ui.foundation.layout.popup

import androidx.compose.runtime.Immutable

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.draw.shape.constrain
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.PopupPositioner
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

@Immutable
class WindowPopupPositioner(
    val alignmentInWindow: Alignment = Alignment.CenterOnPlane,
    val offset: IntOffset = IntOffset.Zero,
    val paddingInWindow: PaddingValues = defaultWindowPadding,
) : PopupPositioner {
    /**
     * Example: if the alignment yields (40, 30) and the offset is (0, -10), the point handed to
     * constrain is (40, 20). Besides the three properties, the result depends only on windowSize
     * and contentSize.
     */
    override fun calculatePopupPosition(parentBounds: Rect, windowSize: IntSize, contentSize: IntSize): IntOffset {
        val availableWindowBounds = calculateAvailableWindowBounds(paddingInWindow, windowSize, contentSize)
        val nonCoercedUnOffsetPosition = alignmentInWindow.align(contentSize, windowSize)
        val nonCoercedPosition = nonCoercedUnOffsetPosition + offset
        return availableWindowBounds.constrain(nonCoercedPosition)
    }

    /**
     * Value equality over the three properties, so separately built positioners with the same
     * settings compare equal, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowPopupPositioner) return false

        if (alignmentInWindow != other.alignmentInWindow) return false
        if (offset != other.offset) return false
        if (paddingInWindow != other.paddingInWindow) return false

        return true
    }

    override fun hashCode(): Int {
        var result = alignmentInWindow.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + paddingInWindow.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowPopupPositioner(" +
                "alignmentInWindow=$alignmentInWindow, " +
                "offset=$offset, " +
                "paddingInWindow=$paddingInWindow" +
                ")"
    }
}
