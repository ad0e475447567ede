/*
 * Extensions that read modifier keys and consumed or pressed state; consumeAllAmount consumes the
 * whole amount of a scroll event and then marks the event itself consumed.
 */
package net.wellarel.fork.ui.ui.context.pointer

import net.wellarel.fork.ui.ui.context.key.isAltPressed
import net.wellarel.fork.ui.ui.context.key.isCtrlPressed
import net.wellarel.fork.ui.ui.context.key.isShiftPressed

inline val PointerEvent.isUnconsumed: Boolean
    get() = !isConsumed

fun PointerEvent.isShiftPressed(): Boolean = modifier.isShiftPressed

fun PointerEvent.isCtrlPressed(): Boolean = modifier.isCtrlPressed

fun PointerEvent.isAltPressed(): Boolean = modifier.isAltPressed

inline val PointerTapEvent.isReleased: Boolean
    get() = !isPressed

fun PointerScrollEvent.consumeAllAmount() {
    consumeAmount(amount)
    consume()
}
