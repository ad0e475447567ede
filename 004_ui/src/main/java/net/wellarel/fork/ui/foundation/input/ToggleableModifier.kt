/*
 * Carries the interaction source, label and toggle callback into a ToggleableModifierNode. create
 * builds a new node from these three values, and update copies the same values onto an existing
 * node.
 */
package net.wellarel.fork.ui.foundation.input

import kotlinx.coroutines.CoroutineScope
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ToggleableModifier(
    val interactionSource: MutableInteractionSource?,
    val label: Any?,
    val onToggle: ((CoroutineScope) -> Unit)?
) : ModifierNodeElement<ToggleableModifierNode>() {
    override fun create(): ToggleableModifierNode = ToggleableModifierNode(
        interactionSource,
        label,
        onToggle
    )

    override fun update(node: ToggleableModifierNode) {
        node.interactionSource = this@ToggleableModifier.interactionSource
        node.label = label
        node.onToggle = onToggle
    }

    /**
     * Only the label is reported for inspection; the interaction source and the callback are left
     * out.
     */
    override fun InspectInfo.inspect() {
        set("label", label)
    }
}
