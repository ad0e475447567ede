/*
 * Lists the horizontal alignment choices; an unset paragraph alignment resolves to Left.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable

@Immutable
enum class TextAlign {
    Left,
    Center,
    Right
}
