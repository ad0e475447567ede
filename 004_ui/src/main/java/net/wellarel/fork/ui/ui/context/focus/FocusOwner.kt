/*
 * Adds a modifier to attach and a key handler reporting whether the event was consumed.
 */
package net.wellarel.fork.ui.ui.context.focus

import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.modifier.Modifier

interface FocusOwner: FocusManager {
    val modifier: Modifier

    fun handleKeyEvent(keyEvent: KeyEvent): Boolean
}
