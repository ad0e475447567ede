/*
 * Exposes the writer's nullable pressState through get and set, and every read and write goes
 * straight to the writer.
 */
package net.wellarel.fork.ui.foundation.text.field

import net.wellarel.fork.ui.foundation.input.interaction.PressInteraction

internal class PressStateProperty(private val writer: TextFieldWriterImpl) {
    fun get(): PressInteraction.Press? = writer.pressState

    fun set(value: PressInteraction.Press?) {
        writer.pressState = value
    }
}
