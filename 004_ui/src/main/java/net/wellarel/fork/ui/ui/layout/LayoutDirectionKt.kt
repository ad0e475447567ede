/*
 * Tells which axis a LayoutDirection lies on: Left and Right are horizontal, Up and Down are
 * vertical, so each value matches exactly one.
 */
@file:JvmName("LayoutDirectionKt")

package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable

@Stable
val LayoutDirection.isHorizontal: Boolean
    get() = this == LayoutDirection.Right || this == LayoutDirection.Left

@Stable
val LayoutDirection.isVertical: Boolean
    get() = this == LayoutDirection.Up || this == LayoutDirection.Down
