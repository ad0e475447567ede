/*
 * Records one key transition: which key, whether it went down or up, and the modifier bits held at
 * that moment. Two events are equal when all three fields match.
 */
package net.wellarel.fork.ui.ui.context.key

import net.wellarel.fork.ui.internal.KeyboardHacker
import net.wellarel.fork.util.minecraft.client

class KeyEvent(
    val key: Key,
    val isPressed: Boolean,
    // Defaults to the modifier state currently held by the client keyboard
    val modifier: KeyboardModifier = KeyboardModifier((client.field_1774 as KeyboardHacker).`forkui$getKeyboardModifier`()),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyEvent) return false

        if (key != other.key) return false
        if (isPressed != other.isPressed) return false
        if (modifier != other.modifier) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, using the usual multiply-by-31 step, so
     * equal events always hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + isPressed.hashCode()
        result = 31 * result + modifier.hashCode()
        return result
    }

    override fun toString(): String {
        return "KeyEvent(key=$key, isPressed=$isPressed, modifier=$modifier)"
    }
}
