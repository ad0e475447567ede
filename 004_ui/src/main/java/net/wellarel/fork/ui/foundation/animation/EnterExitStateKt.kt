/*
 * Adds isVisible to EnterExitState, true only for Visible.
 */
@file:JvmName("EnterExitStateKt")

package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Stable

@Stable
public val EnterExitState.isVisible: Boolean
    get() = this == EnterExitState.Visible
