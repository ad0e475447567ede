/*
 * Base for pointer events that carry a position, which transform may rewrite, and a consumed flag
 * that can only be set.
 */
package net.wellarel.fork.ui.ui.context.pointer

import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.unit.FloatOffset

sealed class PointerEvent(
    position: FloatOffset,
    val modifier: KeyboardModifier,
) {
    var position: FloatOffset = position
        private set

    /**
     * Both flags start false, so an event is not captured until isInBounds is set while isClipped
     * stays false.
     */
    val isCaptured: Boolean
        get() = !isClipped && isInBounds

    var isConsumed: Boolean = false
        private set

    internal var isClipped: Boolean = false

    internal var isInBounds: Boolean = false

    fun consume() {
        isConsumed = true
    }

    internal open fun transform(transform: (FloatOffset) -> FloatOffset) {
        position = transform(position)
    }
}
