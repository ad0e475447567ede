package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Decides where a popup goes, in window coordinates.
 */
@Stable
interface PopupPositioner {
    /**
     * [parentBounds] are the window bounds of the layout the popup belongs to.
     */
    fun calculatePopupPosition(parentBounds: Rect, windowSize: IntSize, contentSize: IntSize): IntOffset
}
