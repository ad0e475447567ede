/*
 * Unwraps hardware character input events, forwarding only the character of each event to the
 * downstream char collector.
 */
package net.wellarel.fork.ui.foundation.text.field

import kotlinx.coroutines.flow.FlowCollector
import net.wellarel.fork.ui.ui.context.text.TextInputEvent

private class TextInputCharCollector<T>(
    private val downstream: FlowCollector<Char>
) : FlowCollector<TextInputEvent.HardwareChar> {
    override suspend fun emit(value: TextInputEvent.HardwareChar) {
        downstream.emit(value.char)
    }
}
