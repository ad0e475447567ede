package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Composable

/**
 * Draws what surrounds a text field. It must call innerTextField once, where the editable text
 * goes.
 */
typealias Decoration = @Composable (innerTextField: @Composable () -> Unit) -> Unit
