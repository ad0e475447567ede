/*
 * A pointer event for mouse movement whose defaults read the current position, movement offset,
 * pressed button and keyboard modifiers from the client's mouse and keyboard fields. Its transform
 * keeps offset in the same coordinate space as position.
 */
package net.wellarel.fork.ui.ui.context.pointer

import net.wellarel.fork.ui.internal.KeyboardHacker
import net.wellarel.fork.ui.internal.MouseHacker
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.minecraft.client

class PointerMoveEvent(
    position: FloatOffset = FloatOffset((client.field_1729 as MouseHacker).`forkui$getPosition`()),
    modifier: KeyboardModifier = KeyboardModifier((client.field_1774 as KeyboardHacker).`forkui$getKeyboardModifier`()),
    offset: FloatOffset = FloatOffset((client.field_1729 as MouseHacker).`forkui$getOffset`()),
    val button: MouseButton = MouseButton((client.field_1729 as MouseHacker).`forkui$getMouseButton`()),
) : PointerEvent(position, modifier) {
    var offset: FloatOffset = offset
        private set

    // Keeps the offset consistent with the transformed coordinate space
    override fun transform(transform: (FloatOffset) -> FloatOffset) {
        // For example, position (10,10) with offset (2,3) gives a previous position of (8,7).
        // Doubling turns these into (16,14) and (20,20), so offset becomes (4,6).
        val transformedPreviousPosition: FloatOffset = transform(position - offset)

        super.transform(transform)

        offset = position - transformedPreviousPosition
    }

    override fun toString(): String {
        return "PointerMoveEvent(position=$position, modifier=$modifier, offset=$offset, button=$button)"
    }
}
