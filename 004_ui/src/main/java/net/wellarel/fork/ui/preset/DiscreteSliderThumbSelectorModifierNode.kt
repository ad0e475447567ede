/*
 * Steps a slider value through a fixed list in response to keyboard commands, with direction
 * handed to the superclass. previous and next read the current value through valueProvider, find
 * its position with indexOf and pass the neighbouring entry to onValueChanged. toStart and toEnd
 * jump straight to the list ends. Each method returns true when it emitted a value.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.layout.LayoutDirection

internal class DiscreteSliderThumbSelectorModifierNode<T>(
    val valueProvider: () -> T,
    var onValueChanged: (T) -> Unit,
    var values: List<T>,
    direction: LayoutDirection,
) : SliderThumbKeySelectorModifierNode(
    direction = direction,
) {
    /**
     * If the value appears more than once, indexOf picks the first match. If the value is absent,
     * indexOf gives -1, so the first entry is emitted. For values [a, b, c], the value b emits c,
     * while c is at lastIndex and returns false. An empty list also returns false, because -1
     * equals lastIndex.
     */
    override fun next(modifier: KeyboardModifier): Boolean {
        val value = valueProvider()
        val currentIndex = values.indexOf(value)
        if (currentIndex == values.lastIndex) {
            return false
        }

        val next = values[currentIndex + 1]
        onValueChanged(next)
        return true
    }

    /**
     * Returns false at index 0, where there is no earlier entry, and when the value is not in
     * values.
     */
    override fun previous(modifier: KeyboardModifier): Boolean {
        val value = valueProvider()
        val currentIndex = values.indexOf(value)
        if (currentIndex <= 0) {
            return false
        }

        val previous = values[currentIndex - 1]
        onValueChanged(previous)
        return true
    }

    /**
     * first() throws NoSuchElementException on an empty list. The method returns true even when
     * the value is already the first entry.
     */
    override fun toStart(): Boolean {
        onValueChanged(values.first())
        return true
    }

    /**
     * last() throws on an empty list. The method reports true even if nothing changes.
     */
    override fun toEnd(): Boolean {
        onValueChanged(values.last())
        return true
    }
}
