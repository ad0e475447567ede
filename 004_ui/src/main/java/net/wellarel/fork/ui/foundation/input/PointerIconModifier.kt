package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Shows [pointerIcon] while the pointer is over this element. With [overrideDescendants], this
 * icon wins over the icons of the elements inside.
 */
@Stable
fun Modifier.pointerIconOnHover(
    pointerIcon: PointerIcon,
    overrideDescendants: Boolean = false,
): Modifier = this then PointerIconModifier(pointerIcon, overrideDescendants)

private data class PointerIconModifier(
    val pointerIcon: PointerIcon,
    val overrideDescendants: Boolean,
) : ModifierNodeElement<PointerIconModifierNode>() {
    override fun create(): PointerIconModifierNode = PointerIconModifierNode(pointerIcon, overrideDescendants)

    /**
     * A new icon shows from the next hover on.
     */
    override fun update(node: PointerIconModifierNode) {
        node.pointerIcon = pointerIcon
        node.overrideDescendants = overrideDescendants
    }

    override fun InspectInfo.inspect() {
        this["pointerIcon"] = pointerIcon
        this["overrideDescendants"] = overrideDescendants
    }
}
