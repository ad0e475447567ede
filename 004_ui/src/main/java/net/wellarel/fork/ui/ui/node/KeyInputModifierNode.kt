package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.context.key.KeyEvent

/**
 * A node that receives key events while focus is at or inside it.
 */
interface KeyInputModifierNode : DelegatingModifierNode {
    /**
     * Returns true to consume the event, which ends both passes.
     */
    fun onKeyEvent(pass: KeyEventPass, keyEvent: KeyEvent): Boolean
}
