/*
 * Keeps the node registered with its FocusRequester only while it is attached: onAttach adds it
 * and onDetach removes it.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.node.FocusRequesterModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class DefaultFocusRequesterModifierNode(
    var focusRequester: FocusRequester
) : ModifierNode(), FocusRequesterModifierNode {
    override fun onAttach() {
        focusRequester.add(this)
    }

    override fun onDetach() {
        focusRequester.remove(this)
    }
}
