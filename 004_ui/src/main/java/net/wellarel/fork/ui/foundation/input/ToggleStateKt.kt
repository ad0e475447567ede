/*
 * Maps a Boolean to a toggle state; this never yields Indeterminate.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

@Stable
fun ToggleState(checked: Boolean): ToggleState {
    return if (checked) ToggleState.On else ToggleState.Off
}
