package net.wellarel.fork.ui.ui.context.pointer

import net.wellarel.fork.ui.internal.KeyboardHacker
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.minecraft.client

/**
 * A mouse button pressed or released at position. The default modifier is read from the client
 * keyboard when the event is created.
 */
class PointerTapEvent(
    position: FloatOffset,
    modifier: KeyboardModifier = KeyboardModifier((client.field_1774 as KeyboardHacker).`forkui$getKeyboardModifier`()),
    val button: MouseButton,
    val isPressed: Boolean,
) : PointerEvent(position, modifier) {
    override fun toString(): String {
        return "PointerTapEvent(position=$position, modifier=$modifier, button=$button, isPressed=$isPressed)"
    }
}
