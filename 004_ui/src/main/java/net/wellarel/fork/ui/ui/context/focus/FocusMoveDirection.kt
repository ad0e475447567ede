/*
 * Lists the six directions given to focus moves and recorded with focus changes.
 */
package net.wellarel.fork.ui.ui.context.focus

enum class FocusMoveDirection {
    Next,
    Previous,
    Up,
    Down,
    Left,
    Right,
}
