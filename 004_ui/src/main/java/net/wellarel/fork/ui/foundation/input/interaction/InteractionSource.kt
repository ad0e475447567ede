/*
 * Declares a read-only stream of interactions and a factory that builds a mutable source from the
 * given capacity, 16 by default.
 */
package net.wellarel.fork.ui.foundation.input.interaction

import androidx.compose.runtime.Stable

import kotlinx.coroutines.flow.Flow

@Stable interface InteractionSource {
    val interactions: Flow<Interaction>
}

fun MutableInteractionSource(capacity: Int = 16): MutableInteractionSource {
    return DefaultMutableInteractionSource(capacity)
}
