@file:JvmName("TextInputEventKt")

package net.wellarel.fork.ui.ui.context.text

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.produceIn
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.context.key.isAltPressed
import net.wellarel.fork.ui.ui.context.key.isCtrlPressed

/**
 * A character typed on the keyboard.
 */
fun TextInputEvent(
    char: Char,
    modifier: KeyboardModifier,
): TextInputEvent.HardwareChar = TextInputEvent.HardwareChar(char, modifier)

/**
 * True for a character typed with Ctrl held, which makes it a shortcut for the key handlers rather
 * than text. Ctrl with Alt stays text, since some layouts type characters with AltGr, which
 * arrives as Ctrl + Alt.
 */
val TextInputEvent.impliesKeyOperation: Boolean
    get() = this is TextInputEvent.HardwareChar && modifier.isCtrlPressed && !modifier.isAltPressed

/**
 * Joins the characters typed while the collector was busy into one [TextInputEvent.Composed], so a
 * burst of keys becomes one edit. Typing a, b, c before the collector resumes gives one Composed
 * "abc". Every other event passes on unchanged, after the characters that came before it.
 */
fun Flow<TextInputEvent>.buffered(): Flow<TextInputEvent> = flow {
    coroutineScope {
        val events = this@buffered.produceIn(this)
        val text = StringBuilder()
        for (event in events) {
            var next: TextInputEvent? = event
            // Takes characters for as long as some are already waiting, without suspending.
            while (next is TextInputEvent.HardwareChar) {
                text.append(next.char)
                next = events.tryReceive().getOrNull()
            }
            if (text.isNotEmpty()) {
                emit(TextInputEvent.Composed(0, text.toString()))
                text.clear()
            }
            if (next != null) {
                emit(next)
            }
        }
    }
}
