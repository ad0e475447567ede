/*
 * Declares the focus operations: dropping all focus, and moving it with success reported.
 */
package net.wellarel.fork.ui.ui.context.focus

interface FocusManager {
    fun clearFocus()

    fun moveFocus(direction: FocusMoveDirection): Boolean
}
