/*
 * Creates and refreshes a SliderThumbOffsetModifierNode holding an offset supplier and a
 * direction.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class SliderThumbOffsetModifier(
    val offsetProvider: () -> Int,
    val direction: LayoutDirection,
) : ModifierNodeElement<SliderThumbOffsetModifierNode>() {
    override fun create(): SliderThumbOffsetModifierNode =
        SliderThumbOffsetModifierNode(offsetProvider, direction)

    /**
     * Both values are written into the existing node, so a changed provider or direction takes
     * effect without creating a new node.
     */
    override fun update(node: SliderThumbOffsetModifierNode) {
        node.offsetProvider = offsetProvider
        node.direction = direction
    }

    /**
     * Only direction is recorded for inspection, and the provider lambda is left out.
     */
    override fun InspectInfo.inspect() {
        set("direction", direction)
    }
}
