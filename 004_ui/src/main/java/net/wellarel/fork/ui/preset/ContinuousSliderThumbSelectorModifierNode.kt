package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.layout.LayoutDirection

internal class ContinuousSliderThumbSelectorModifierNode(
    val valueProvider: () -> Float,
    var onValueChanged: (Float) -> Unit,
    var rangeStart: Float,
    var rangeLength: Float,
    direction: LayoutDirection,
) : SliderThumbKeySelectorModifierNode(
    direction = direction,
) {
    /**
     * Steps up by calculatePseudoValueStep, stopping at the end of the range. Returns false when
     * the value is already there. For a range of 0..50, 20 steps to 21, or to 25 with Shift held.
     */
    override fun next(modifier: KeyboardModifier): Boolean {
        val value = valueProvider()
        val rangeEnd = rangeStart + rangeLength
        if (value >= rangeEnd) {
            return false
        }

        onValueChanged((value + calculatePseudoValueStep(rangeLength, modifier)).coerceAtMost(rangeEnd))
        return true
    }

    /**
     * Steps down the same way, stopping at the start of the range.
     */
    override fun previous(modifier: KeyboardModifier): Boolean {
        val value = valueProvider()
        if (value <= rangeStart) {
            return false
        }

        onValueChanged((value - calculatePseudoValueStep(rangeLength, modifier)).coerceAtLeast(rangeStart))
        return true
    }

    override fun toStart(): Boolean {
        onValueChanged(rangeStart)
        return true
    }

    override fun toEnd(): Boolean {
        onValueChanged(rangeStart + rangeLength)
        return true
    }
}
