package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection

/**
 * A node told of each focus change of the nearest focus target inside it.
 */
interface FocusEventModifierNode : DelegatingModifierNode {
    /**
     * [direction] is the move that caused the change, or null for a direct request.
     */
    fun onFocusEvent(isFocused: Boolean, direction: FocusMoveDirection?)
}
