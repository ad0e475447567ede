/*
 * Binds a FocusRequester to a focus requester node and keeps that binding current when the element
 * changes.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class DefaultFocusRequesterModifier(
    val focusRequester: FocusRequester
) : ModifierNodeElement<DefaultFocusRequesterModifierNode>() {
    override fun create(): DefaultFocusRequesterModifierNode {
        return DefaultFocusRequesterModifierNode(focusRequester)
    }

    override fun update(node: DefaultFocusRequesterModifierNode) {
        // The node is removed from the old requester before the field is reassigned; otherwise the
        // old requester would keep holding it.
        node.focusRequester.remove(node)
        node.focusRequester = focusRequester
        node.focusRequester.add(node)
    }
}
