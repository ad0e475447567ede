/*
 * Element for the text input node, created with the suspending listener that gets the event flow
 * while the target is focused.
 */
package net.wellarel.fork.ui.ui.modifier.input

import kotlinx.coroutines.flow.Flow
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class TextInputModifier(
    val listener: suspend (Flow<TextInputEvent>) -> Unit,
) : ModifierNodeElement<TextInputModifierNode>() {
    override fun create(): TextInputModifierNode = TextInputModifierNode(listener)

    /**
     * The new listener takes over from the next focus gain.
     */
    override fun update(node: TextInputModifierNode) {
        node.listener = listener
    }
}
