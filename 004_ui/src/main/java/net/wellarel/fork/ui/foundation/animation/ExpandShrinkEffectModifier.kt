/*
 * A modifier element that carries the size animation, the enter and exit data, and the current
 * alignment into an ExpandShrinkEffectModifierNode. create builds a node from all four values.
 * update writes the same four values onto an existing node, so the node follows the new values
 * without being rebuilt.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.vector.AnimationVector2D
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntSize

internal data class ExpandShrinkEffectModifier(
    val sizeAnimation: Transition<EnterExitState>.DeferredAnimation<IntSize, AnimationVector2D>,
    val enter: ExpandShrinkEffectData?,
    val exit: ExpandShrinkEffectData?,
    val currentAlignment: Alignment
) : ModifierNodeElement<ExpandShrinkEffectModifierNode>() {
    override fun create(): ExpandShrinkEffectModifierNode {
        return ExpandShrinkEffectModifierNode(sizeAnimation, enter, exit, currentAlignment)
    }

    override fun update(node: ExpandShrinkEffectModifierNode) {
        node.sizeAnimation = sizeAnimation
        node.enter = enter
        node.exit = exit
        node.currentAlignment = currentAlignment
    }

    /**
     * The inspector shows only enter and exit, not the animation or the alignment.
     */
    override fun InspectInfo.inspect() {
        set("enter", enter)
        set("exit", exit)
    }
}
