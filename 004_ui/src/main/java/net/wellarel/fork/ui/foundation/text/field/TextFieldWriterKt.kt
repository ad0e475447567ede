package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Creates the writer that edits, selects and moves the cursor of one text field.
 */
@Composable
fun rememberTextFieldWriter(): TextFieldWriter {
    return remember { TextFieldWriterImpl() }
}

/**
 * The control characters a text field keeps: the line breaks. Others never reach the text.
 */
internal fun Char.isAllowedControlCharacter(): Boolean {
    return this == '\n' || this == '\r'
}
