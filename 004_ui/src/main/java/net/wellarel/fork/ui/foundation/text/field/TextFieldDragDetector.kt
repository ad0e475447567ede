/*
 * Feeds pointer drags into a text field's selection, and detectTextFieldDragSelection builds a
 * detector and invokes it at once. The writer's onStop runs when the drag stops.
 */
package net.wellarel.fork.ui.foundation.text.field

import net.wellarel.fork.ui.foundation.input.detectDrag
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope

private class TextFieldDragDetector(
    private val writer: TextFieldWriterImpl,
    private val pointerInputScope: PointerInputScope
) {
    suspend operator fun invoke() {
        pointerInputScope.detectDrag(onStop = { _, _ -> writer.onStop() }) { moveEvent ->
            val textLocalPosition = writer.calculateTextLocalPosition(pointerInputScope.scopeInfo, moveEvent.position)
            writer.onPointerSelect(textLocalPosition)

            // Runs after onPointerSelect, so it scrolls to the cursor as this event moved it.
            writer.bringCursorIntoView()
        }
    }
}

/**
 * Extends the text field's selection while the pointer drags.
 */
internal suspend fun detectTextFieldDragSelection(pointerInputScope: PointerInputScope, writer: TextFieldWriterImpl) {
    TextFieldDragDetector(writer, pointerInputScope)()
}
