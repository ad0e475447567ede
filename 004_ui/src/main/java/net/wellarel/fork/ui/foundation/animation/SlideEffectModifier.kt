/*
 * Hands the slide offset animation and its enter and exit slide data to the modifier node system.
 * create builds a SlideEffectModifierNode from these three values, update copies them onto an
 * existing node, and inspect reports the slide data.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.vector.AnimationVector2D
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntOffset

/**
 * @see SlideEffect
 */
internal data class SlideEffectModifier(
    val offsetAnimation: Transition<EnterExitState>.DeferredAnimation<IntOffset, AnimationVector2D>,
    val enter: SlideEffectData?,
    val exit: SlideEffectData?
) : ModifierNodeElement<SlideEffectModifierNode>() {
    override fun create(): SlideEffectModifierNode =
        SlideEffectModifierNode(offsetAnimation, enter, exit)

    /**
     * Overwrites all three node fields, so a reused node follows the latest animation and data
     * rather than those it was created with.
     */
    override fun update(node: SlideEffectModifierNode) {
        node.offsetAnimation = offsetAnimation
        node.enter = enter
        node.exit = exit
    }

    /**
     * Only enter and exit are reported; offsetAnimation is left out.
     */
    override fun InspectInfo.inspect() {
        set(
            name = "enter",
            value = enter
        )
        set(
            name = "exit",
            value = exit
        )
    }
}
