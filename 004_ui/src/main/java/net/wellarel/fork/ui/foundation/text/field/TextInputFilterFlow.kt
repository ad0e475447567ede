package net.wellarel.fork.ui.foundation.text.field

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.context.text.impliesKeyOperation

// Passes on only the input events that don't imply a key operation
private class TextInputFilterFlow(
    private val flow: Flow<TextInputEvent>
) : Flow<TextInputEvent> {
    /**
     * Nothing is read upstream until collect is called. Events implying a key operation are
     * dropped, not buffered.
     */
    override suspend fun collect(collector: FlowCollector<TextInputEvent>) {
        flow.collect { value ->
            if (!value.impliesKeyOperation) {
                collector.emit(value)
            }
        }
    }
}
