package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.unit.IntSize

internal class ContinuousSliderTrackSelectorModifierNode(
    thumbSizeProvider: () -> IntSize,
    var onValueChanged: (Float) -> Unit,
    var rangeStart: Float,
    var rangeLength: Float,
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
     * The offset's share of maxOffset, clamped to 0..1, picks the value in the range. Example:
     * range 10..30 with offset 45 of 180 gives 15. A track with no room to move gives the start.
     */
    override fun emitValueFromOffset(maxOffset: Float, offset: Float) {
        val fraction = if (maxOffset > 0F) (offset / maxOffset).coerceIn(0F, 1F) else 0F
        onValueChanged(rangeStart + rangeLength * fraction)
    }
}
