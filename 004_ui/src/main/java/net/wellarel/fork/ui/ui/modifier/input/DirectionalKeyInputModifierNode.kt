/*
 * Filters key events by pass before handing them to the stored handler.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.node.KeyEventPass
import net.wellarel.fork.ui.ui.node.KeyInputModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class DirectionalKeyInputModifierNode(
    var pass: KeyEventPass,
    var handler: (KeyEvent) -> Boolean
) : ModifierNode(), KeyInputModifierNode {
    override fun onKeyEvent(pass: KeyEventPass, keyEvent: KeyEvent): Boolean {
        // The && short-circuits, so a different pass returns false without ever calling the
        // handler.
        return pass == this.pass && handler(keyEvent)
    }
}
