package net.wellarel.fork.ui.ui.context.focus

import androidx.compose.runtime.Immutable

/**
 * Defines the state of focus for a focus target.
 */
@Immutable
enum class FocusState {
    /** Neither this component nor any of its descendants has focus. */
    Inactive,

    /** This component has focus, and there are no focused descendants. */
    Active,

    /** This component is out of focus, but there is focus in one of its descendants. */
    ActiveParent,
}
