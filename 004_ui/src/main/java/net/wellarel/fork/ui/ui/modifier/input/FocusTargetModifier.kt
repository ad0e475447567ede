package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.modifier.SingletonModifierNodeElement
import net.wellarel.fork.ui.ui.node.FocusTargetModifierNode

/**
 * One shared element, so a node keeps its focus target across recompositions.
 */
internal object FocusTargetModifier : SingletonModifierNodeElement<FocusTargetModifierNode>() {
    override fun create(): FocusTargetModifierNode = FocusTargetModifierNode()

    override fun toString(): String = "FocusTargetModifier"
}
