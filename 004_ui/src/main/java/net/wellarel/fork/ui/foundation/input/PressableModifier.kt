/*
 * Describes press handling for a node. create builds a PressableModifierNode from the four values,
 * and update copies them onto an existing node, so a new callback or source reaches the node
 * without rebuilding it.
 */
package net.wellarel.fork.ui.foundation.input

import kotlinx.coroutines.CoroutineScope

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * As a data class, its equality covers all four values, including the identity of the lambdas.
 */
internal data class PressableModifier(
    val interactionSource: MutableInteractionSource?,
    val label: Any?,
    val onPress: (CoroutineScope.() -> Unit)?,
    val onRelease: (CoroutineScope.() -> Unit)?,
) : ModifierNodeElement<PressableModifierNode>() {
    override fun create(): PressableModifierNode {
        return PressableModifierNode(
            interactionSource = interactionSource,
            label = label,
            onPress = onPress,
            onRelease = onRelease,
        )
    }

    override fun update(node: PressableModifierNode) {
        node.interactionSource = interactionSource
        node.label = label
        node.onPress = onPress
        node.onRelease = onRelease
    }

    /**
     * Only the label is exposed to inspection; the source and callbacks are not.
     */
    override fun InspectInfo.inspect() {
        this["label"] = label
    }
}
