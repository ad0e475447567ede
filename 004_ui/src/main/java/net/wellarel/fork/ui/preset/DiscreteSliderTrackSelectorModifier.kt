/*
 * Builds the modifier element that attaches a track node to a discrete slider, so that a position
 * on the track can select a value. The node reads its anchor positions from dragState and receives
 * the thumb size through thumbSizeProvider, and both are fixed when the node is created.
 * Direction, interaction source, thumb padding and the change callback can be swapped later
 * through update.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntSize

internal data class DiscreteSliderTrackSelectorModifier<T>(
    val dragState: AxisAnchoredDragState<T>,
    val thumbSizeProvider: () -> IntSize,
    val onValueChanged: (T) -> Unit,
    val direction: LayoutDirection,
    val interactionSource: MutableInteractionSource,
    val thumbPadding: PaddingValues,
) : ModifierNodeElement<DiscreteSliderTrackSelectorModifierNode<T>>() {
    /**
     * Passes all six properties to a fresh node.
     */
    override fun create(): DiscreteSliderTrackSelectorModifierNode<T> {
        return DiscreteSliderTrackSelectorModifierNode(
            dragState = dragState,
            thumbSizeProvider = thumbSizeProvider,
            onValueChanged = onValueChanged,
            direction = direction,
            interactionSource = interactionSource,
            thumbPadding = thumbPadding,
        )
    }

    /**
     * Refreshes only the four mutable properties. dragState is a val on the node, and
     * thumbSizeProvider goes only to the superclass constructor, so new values for either do not
     * reach an existing node.
     */
    override fun update(node: DiscreteSliderTrackSelectorModifierNode<T>) {
        node.onValueChanged = onValueChanged
        node.direction = direction
        node.interactionSource = interactionSource
        node.thumbPadding = thumbPadding
    }

    /**
     * Exposes direction and thumbPadding for inspection.
     */
    override fun InspectInfo.inspect() {
        this["direction"] = direction
        this["thumbPadding"] = thumbPadding
    }
}
