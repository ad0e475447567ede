/*
 * Four directions, grouped into horizontal and vertical by the isHorizontal and isVertical
 * extensions.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Immutable

@Immutable
enum class LayoutDirection {

    Left,

    Up,

    Right,

    Down,

}
