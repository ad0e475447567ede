@file:JvmName("FocusStateKt")

package net.wellarel.fork.ui.ui.context.focus

import androidx.compose.runtime.Stable

/**
 * Checks if this [FocusState] is currently focused.
 *
 * @return `true` if the value is [FocusState.Active] or [FocusState.ActiveParent], `false` otherwise
 */
@Stable
val FocusState.isFocused: Boolean
    get() = this != FocusState.Inactive
