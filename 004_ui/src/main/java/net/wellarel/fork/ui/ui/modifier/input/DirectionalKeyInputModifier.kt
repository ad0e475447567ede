/*
 * Pairs a key event pass with a handler; create builds a node from both, and update overwrites
 * them on an existing node.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.node.KeyEventPass

internal data class DirectionalKeyInputModifier(
    val pass: KeyEventPass,
    val handler: (KeyEvent) -> Boolean
) : ModifierNodeElement<DirectionalKeyInputModifierNode>() {
    override fun create(): DirectionalKeyInputModifierNode {
        return DirectionalKeyInputModifierNode(
            pass = pass,
            handler = handler
        )
    }

    override fun update(node: DirectionalKeyInputModifierNode) {
        node.pass = pass
        node.handler = handler
    }
}
