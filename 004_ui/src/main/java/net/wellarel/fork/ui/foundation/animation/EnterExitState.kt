/*
 * Names the three states an enter/exit Transition moves between.
 */
package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Immutable

@Immutable
public enum class EnterExitState {
    PreEnter,
    Visible,
    PostExit
}
