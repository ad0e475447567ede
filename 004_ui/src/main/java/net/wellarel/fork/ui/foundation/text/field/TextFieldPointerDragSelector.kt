/*
 * Emits drag interactions for a text field's pointer gestures, reading the interaction source and
 * drag state from the writer and storing each new drag state back.
 */
package net.wellarel.fork.ui.foundation.text.field

import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitDragInteractions
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope

private class TextFieldPointerDragSelector(
    private val writer: TextFieldWriterImpl,
    private val pointerInputScope: PointerInputScope
) {
    suspend operator fun invoke() {
        // Property references are passed, so each read gets the writer's value at that moment
        // rather than a snapshot.
        pointerInputScope.detectAndEmitDragInteractions(writer::interactionSource, writer::dragState, { writer.dragState = it })
    }
}

/**
 * Emits the drag interactions of the text field's pointer selection.
 */
internal suspend fun emitTextFieldDragInteractions(pointerInputScope: PointerInputScope, writer: TextFieldWriterImpl) {
    TextFieldPointerDragSelector(writer, pointerInputScope)()
}
