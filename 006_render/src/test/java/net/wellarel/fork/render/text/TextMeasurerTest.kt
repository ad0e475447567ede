/*
 * Checks TextMeasurer against the renderer's own advance for 'a', so expected widths and indexes
 * are multiples of that advance rather than fixed numbers.
 */
package net.wellarel.fork.render.text

import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TextMeasurerTest {
    private val font = TextConstants.defaultFont
    private val textRenderer = class_310.method_1551().field_1772
    private val advance = textRenderer.getAdvance('a'.code, font, false)
    private val boldAdvance = textRenderer.getAdvance('a'.code, font, true)

    @Test
    fun `widths and indexes agree with the text renderer's advances`() {
        // At size 9 the plain expectations carry no scale factor, so three advances for three
        // chars holds only when the renderer's font height is 9.
        assertEquals(advance * 3, TextMeasurer.getWidth("abc", 9, font, false))
        // 1.5 advances is first reached at the end of 'b', index 1; 4 advances is never reached,
        // which gives the length 3.
        assertEquals(1, TextMeasurer.getIndexByWidth(advance * 1.5f, "abc", 9, font, false)[0])
        assertEquals(3, TextMeasurer.getIndexByWidth(advance * 4, "abc", 9, font, false)[0])
        // From the end, 'c' gives 1 advance and 'bc' gives 2, which reaches 1.5, so the tail
        // starts at 1.
        assertEquals(1, TextMeasurer.getIndexByWidthReversed(advance * 1.5f, "abc", 9, font, false)[0])
    }

    @Test
    fun `styled text measures with its bold advances, scaled from the font height to its size`() {
        val scale = 18f / textRenderer.field_2000
        assertEquals(boldAdvance * scale * 3, TextMeasurer.getWidth("abc", 18, font, true))
        assertEquals(2, TextMeasurer.getIndexByWidth(boldAdvance * scale * 2.5f, "abc", 18, font, true)[0])
        assertEquals(2, TextMeasurer.getIndexByWidthReversed(boldAdvance * scale * 0.5f, "abc", 18, font, true)[0])
    }

    @Test
    fun `index rules`() {
        // An edge between two code points gives the first of them.
        assertEquals(0, TextMeasurer.getIndexByWidth(advance, "abc", 9, font, false)[0])
        // From the end, a text narrower than the width gives 0.
        assertEquals(0, TextMeasurer.getIndexByWidthReversed(advance * 4, "abc", 9, font, false)[0])
        // A code point of two chars is one advance, and indexes count chars.
        val text = "a\uD83D\uDE00b"
        assertEquals(advance * 3, TextMeasurer.getWidth(text, 9, font, false))
        // 'a' reaches 1, the two-char code point 2 and 'b' 3, passing 2.5 at char index 3, not 2.
        assertEquals(3, TextMeasurer.getIndexByWidth(advance * 2.5f, text, 9, font, false)[0])
        assertEquals(1, TextMeasurer.getIndexByWidthReversed(advance * 1.5f, text, 9, font, false)[0])
    }
}
