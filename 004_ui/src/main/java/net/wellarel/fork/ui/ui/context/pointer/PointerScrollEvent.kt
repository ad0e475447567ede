package net.wellarel.fork.ui.ui.context.pointer

import net.wellarel.fork.ui.internal.KeyboardHacker
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.minecraft.client

/**
 * A mouse wheel turned at position. The default modifier is read from the client keyboard when the
 * event is created.
 */
class PointerScrollEvent(
    position: FloatOffset,
    modifier: KeyboardModifier = KeyboardModifier((client.field_1774 as KeyboardHacker).`forkui$getKeyboardModifier`()),
    amount: Float,
) : PointerEvent(position, modifier) {
    /**
     * The part of the scroll no handler has taken yet.
     */
    var amount: Float = amount
        private set

    /**
     * Takes part of the scroll, leaving the rest for other handlers. For example, taking 2 of 5
     * leaves 3. The event itself stays unconsumed.
     */
    fun consumeAmount(amount: Float) {
        this.amount -= amount
    }

    override fun toString(): String {
        return "PointerScrollEvent(position=$position, modifier=$modifier, amount=$amount)"
    }
}
