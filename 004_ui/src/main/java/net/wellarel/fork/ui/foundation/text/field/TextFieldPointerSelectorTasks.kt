/*
 * Starts four concurrent pointer-handling coroutines for a text field, all driving the same
 * writer: drag interactions, drag selection, press interactions, and a press/release detector that
 * starts a pointer selection at the pressed position.
 */
package net.wellarel.fork.ui.foundation.text.field

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.wellarel.fork.ui.foundation.input.detectPressRelease
import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitPressInteractions
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope

internal suspend fun CoroutineScope.runPointerSelectorTasks(
    pointerInputScope: PointerInputScope,
    writer: TextFieldWriterImpl
) {
    // Each task gets its own launch so the detectors run in parallel; the function returns once
    // all four are launched, not when they finish.
    launch {
        emitTextFieldDragInteractions(pointerInputScope, writer)
    }
    launch {
        detectTextFieldDragSelection(pointerInputScope, writer)
    }
    launch {
        pointerInputScope.detectAndEmitPressInteractions(writer::interactionSource, writer::pressState, writer::pressState::set)
    }
    launch {
        pointerInputScope.detectPressRelease(
            onPress = { tapEvent ->
                // Pointer position translated into the text's local space
                val localPosition = writer.calculateTextLocalPosition(
                    pointerInputScope.scopeInfo,
                    tapEvent.position
                )
                writer.onStartPointerSelect(localPosition)
            },
            onRelease = { writer.onStop() }
        )
    }
}
