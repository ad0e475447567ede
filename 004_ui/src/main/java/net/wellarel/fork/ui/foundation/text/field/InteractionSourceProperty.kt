/*
 * Wraps a TextFieldWriterImpl so that its interactionSource can be read and replaced through get
 * and set calls.
 */
package net.wellarel.fork.ui.foundation.text.field

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource

private class InteractionSourceProperty(private val writer: TextFieldWriterImpl) {
    fun get(): MutableInteractionSource = writer.interactionSource

    fun set(value: MutableInteractionSource) {
        writer.interactionSource = value
    }
}
