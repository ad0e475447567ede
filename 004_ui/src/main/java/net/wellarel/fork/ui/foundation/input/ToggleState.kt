/*
 * A toggle value with three possible states, marked immutable for Compose.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Immutable

@Immutable
enum class ToggleState { On, Off, Indeterminate }
