/*
 * Empty marker type for the events that interaction sources carry and emit.
 */
package net.wellarel.fork.ui.foundation.input.interaction

import androidx.compose.runtime.Stable

@Stable
interface Interaction
