/*
 * Text input flow with no replay and room for 1024 buffered events. When that buffer is full,
 * emitting drops the oldest event instead of suspending.
 */
package net.wellarel.fork.ui.scene.base

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import net.wellarel.fork.ui.ui.context.text.TextInputDispatcher
import net.wellarel.fork.ui.ui.context.text.TextInputEvent

internal class DefaultTextInputDispatcher : TextInputDispatcher {

    override val input: MutableSharedFlow<TextInputEvent> = MutableSharedFlow(
        extraBufferCapacity = 1024,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

}
