/*
 * Exposes a text field's selection, selection style, cursor anchor and cursor style as read-write
 * properties; sealed, so implementations stay within this module and package.
 */
package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.foundation.text.TextSelectionStyle
import net.wellarel.fork.ui.ui.draw.text.TextRange

@Stable
sealed interface TextFieldWriter {
    var selection: TextRange

    var selectionStyle: TextSelectionStyle

    var cursorAnchor: CursorAnchor

    var cursorStyle: CursorStyle
}
