/*
 * Turns a position on a slider track into one of the slider's discrete values. Layout, sizing and
 * input handling belong to the superclass, which receives the thumb size provider, direction,
 * interaction source and padding. This class supplies the final step: it matches an offset to the
 * dragState anchor map.
 */
package net.wellarel.fork.ui.preset

import kotlin.math.abs
import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.unit.IntSize

internal class DiscreteSliderTrackSelectorModifierNode<T>(
    val dragState: AxisAnchoredDragState<T>,
    thumbSizeProvider: () -> IntSize,
    var onValueChanged: (T) -> Unit,
    direction: LayoutDirection,
    interactionSource: MutableInteractionSource,
    thumbPadding: PaddingValues,
) : SliderTrackSelectorModifierNode(
    thumbSizeProvider = thumbSizeProvider,
    direction = direction,
    interactionSource = interactionSource,
    thumbPadding = thumbPadding,
) {
    /**
     * Example: anchors {0: a, 50: b, 100: c} with offset 60 give distances 60, 10 and 40, so b is
     * emitted. On a tie, minBy keeps the first key in iteration order. An empty anchor map makes
     * minBy throw.
     */
    override fun emitValueFromOffset(maxOffset: Float, offset: Float) {
        val anchors = dragState.anchors
        // Snap to the anchor nearest to the given offset
        val closestOffset = anchors.keys.minBy {
            abs(it - offset)
        }
        // getValue cannot fail here, because closestOffset was taken from this map's keys.
        val value = anchors.getValue(closestOffset)
        onValueChanged(value)
    }
}
