package net.wellarel.fork.ui.foundation.input.interaction

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Shares every emitted interaction with all current collectors. Up to capacity interactions wait
 * for slow collectors; beyond that the oldest is dropped, so emit never suspends and tryEmit always
 * succeeds.
 */
internal class DefaultMutableInteractionSource(capacity: Int) : MutableInteractionSource {
    override val interactions: MutableSharedFlow<Interaction> = MutableSharedFlow(
        extraBufferCapacity = capacity,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override suspend fun emit(interaction: Interaction) {
        interactions.emit(interaction)
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return interactions.tryEmit(interaction)
    }
}
