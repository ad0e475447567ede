/*
 * A focus event node that remembers the last focus state it was told of and compares each new
 * event against it.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.node.FocusEventModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class FocusLossModifierNode(
    var onLoseFocus: () -> Unit,
) : ModifierNode(), FocusEventModifierNode {
    /**
     * Starts false, so an unfocused event that comes before any focus gain calls nothing.
     */
    private var isFocused: Boolean = false

    /**
     * Only a change from focused to not focused calls the callback.
     */
    override fun onFocusEvent(isFocused: Boolean, direction: FocusMoveDirection?) {
        val wasFocused = this.isFocused
        this.isFocused = isFocused
        // Focused twice in a row or unfocused twice in a row calls nothing.
        if (wasFocused && !isFocused) {
            onLoseFocus()
        }
    }
}
