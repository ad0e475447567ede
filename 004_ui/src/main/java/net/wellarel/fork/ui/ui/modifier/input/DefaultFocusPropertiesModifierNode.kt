/*
 * Runs a caller-supplied block against whatever focus properties it is given; the block field is
 * mutable, so it can be swapped later.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.context.focus.FocusProperties
import net.wellarel.fork.ui.ui.node.FocusPropertiesModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class DefaultFocusPropertiesModifierNode(
    var block: FocusProperties.() -> Unit
) : ModifierNode(), FocusPropertiesModifierNode {
    override fun modifyFocusProperties(focusProperties: FocusProperties) {
        block(focusProperties)
    }
}
