package net.wellarel.fork.ui.foundation.layout.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.ui.context.LocalPointerService
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.draw.shape.constrain
import net.wellarel.fork.ui.ui.layout.PopupPositioner
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.ui.ui.unit.isSpecified
import net.wellarel.fork.ui.ui.unit.roundToIntOffset

/**
 * A positioner that puts the popup beside the pointer of the current context, as the game places
 * its tooltips: 12 to the right of and 12 above the pointer, moved back inside the window's
 * padding where it would leave it. Without a pointer the popup goes beside the parent's top left.
 */
@Composable
fun rememberPointerPopupPositioner(): PopupPositioner {
    val pointerService = LocalPointerService.current
    return remember(pointerService) { PointerPopupPositioner(pointerService) }
}

@Immutable
private data class PointerPopupPositioner(
    val pointerService: PointerService?,
) : PopupPositioner {
    override fun calculatePopupPosition(parentBounds: Rect, windowSize: IntSize, contentSize: IntSize): IntOffset {
        val pointerPosition = pointerService?.position?.takeIf { it.isSpecified() } ?: parentBounds.topLeft
        val position = pointerPosition.roundToIntOffset() + PointerOffset
        return calculateAvailableWindowBounds(defaultWindowPadding, windowSize, contentSize).constrain(position)
    }
}

private val PointerOffset: IntOffset = IntOffset(12, -12)
