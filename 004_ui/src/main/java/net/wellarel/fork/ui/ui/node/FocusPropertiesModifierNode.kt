package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.context.focus.FocusProperties

/**
 * A node that adjusts the properties of the nearest focus target inside it.
 */
interface FocusPropertiesModifierNode : DelegatingModifierNode {
    fun modifyFocusProperties(focusProperties: FocusProperties)
}
