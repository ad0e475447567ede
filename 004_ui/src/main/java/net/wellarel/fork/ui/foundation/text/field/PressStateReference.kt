/*
 * Reads and writes the writer's nullable pressState directly and holds no copy of its own, just
 * like PressStateProperty.
 */
package net.wellarel.fork.ui.foundation.text.field

import net.wellarel.fork.ui.foundation.input.interaction.PressInteraction

private class PressStateReference(private val writer: TextFieldWriterImpl) {
    fun get(): PressInteraction.Press? = writer.pressState

    fun set(value: PressInteraction.Press?) {
        writer.pressState = value
    }
}
