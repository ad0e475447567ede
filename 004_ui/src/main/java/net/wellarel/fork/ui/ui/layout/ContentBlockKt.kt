/*
 * A shared composable lambda that emits nothing, for slots that need no content.
 */
@file:JvmName("ContentBlockKt")

package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
val emptyContentBlock: @Composable () -> Unit = {}
