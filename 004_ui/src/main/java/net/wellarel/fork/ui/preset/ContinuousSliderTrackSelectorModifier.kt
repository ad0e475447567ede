/*
 * Node element for the node that turns a position on a slider track into a value from rangeStart
 * to rangeStart plus rangeLength and reports it through onValueChanged. create passes every
 * argument to the node, update copies all but thumbSizeProvider onto the live node, and inspect
 * lists the plain values, leaving out the lambdas and the interaction source.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Node element for picking a value of a float range from a position on the track.
 */
internal data class ContinuousSliderTrackSelectorModifier(
    val thumbSizeProvider: () -> IntSize,
    val onValueChanged: (Float) -> Unit,
    val rangeStart: Float,
    val rangeLength: Float,
    val direction: LayoutDirection,
    val interactionSource: MutableInteractionSource,
    val thumbPadding: PaddingValues,
) : ModifierNodeElement<ContinuousSliderTrackSelectorModifierNode>() {
    override fun create(): ContinuousSliderTrackSelectorModifierNode {
        return ContinuousSliderTrackSelectorModifierNode(
            thumbSizeProvider = thumbSizeProvider,
            onValueChanged = onValueChanged,
            rangeStart = rangeStart,
            rangeLength = rangeLength,
            direction = direction,
            interactionSource = interactionSource,
            thumbPadding = thumbPadding,
        )
    }

    /**
     * thumbSizeProvider only goes to the superclass constructor, so it keeps its create() value.
     */
    override fun update(node: ContinuousSliderTrackSelectorModifierNode) {
        // Replaced on every update, so the node calls the latest callback rather than the one it
        // was created with.
        node.onValueChanged = onValueChanged
        // The node reads the start and length each time it computes a value, so a new range
        // applies from the next value on.
        node.rangeStart = rangeStart
        node.rangeLength = rangeLength
        node.direction = direction
        node.interactionSource = interactionSource
        node.thumbPadding = thumbPadding
    }

    override fun InspectInfo.inspect() {
        this["rangeStart"] = rangeStart
        this["rangeLength"] = rangeLength
        this["direction"] = direction
        this["thumbPadding"] = thumbPadding
    }
}
