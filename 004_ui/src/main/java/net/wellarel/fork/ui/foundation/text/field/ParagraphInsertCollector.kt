/*
 * Turns each paragraph emitted by a collected flow into an insert-or-replace edit on the given
 * writer.
 */
package net.wellarel.fork.ui.foundation.text.field

import kotlinx.coroutines.flow.FlowCollector
import net.wellarel.fork.ui.ui.draw.text.Paragraph

private class ParagraphInsertCollector(
    private val writer: TextFieldWriterImpl
) : FlowCollector<Paragraph> {
    override suspend fun emit(value: Paragraph) {
        writer.insertOrReplace(value)
    }
}
