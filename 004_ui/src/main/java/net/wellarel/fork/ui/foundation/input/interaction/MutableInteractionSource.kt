/*
 * Adds writing to a source: emit suspends, while tryEmit does not suspend and returns a Boolean
 * result.
 */
package net.wellarel.fork.ui.foundation.input.interaction

import androidx.compose.runtime.Stable

@Stable interface MutableInteractionSource : InteractionSource {
    suspend fun emit(interaction: Interaction)

    fun tryEmit(interaction: Interaction): Boolean
}
