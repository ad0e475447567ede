package net.wellarel.fork.render.text

import net.minecraft.class_2960
import net.minecraft.class_310

/**
 * Measures text with the game's text renderer: its advances are for its font height, and scale
 * to [fontSize]. Indexes count chars, and a code point of two chars is never split.
 */
object TextMeasurer {
    fun getWidth(codePoint: Int, fontSize: Int, font: class_2960, bold: Boolean): Float {
        val textRenderer = class_310.method_1551().field_1772
        return textRenderer.getAdvance(codePoint, font, bold) * fontSize / textRenderer.field_2000
    }

    fun getWidth(char: Char, fontSize: Int, font: class_2960, bold: Boolean): Float =
        getWidth(char.code, fontSize, font, bold)

    fun getWidth(charSequence: CharSequence, fontSize: Int, font: class_2960, bold: Boolean): Float {
        var width = 0f
        TextVisitor.charSequenceForward(charSequence) { _, codePoint ->
            width += getWidth(codePoint, fontSize, font, bold)
            true
        }
        return width
    }

    /**
     * [0] is the index of the first code point whose end reaches [width], the length when the text
     * ends before it. A width on the edge of two code points gives the first of them.
     */
    fun getIndexByWidth(width: Float, charSequence: CharSequence, fontSize: Int, font: class_2960, bold: Boolean): IntArray {
        var result = charSequence.length
        var reached = 0f
        TextVisitor.charSequenceForward(charSequence) { index, codePoint ->
            reached += getWidth(codePoint, fontSize, font, bold)
            if (reached >= width) {
                result = index
            }
            reached < width
        }
        return intArrayOf(result)
    }

    /**
     * [0] is where the shortest end of the text at least [width] wide starts, 0 when the whole text
     * is narrower.
     */
    fun getIndexByWidthReversed(
        width: Float,
        charSequence: CharSequence,
        fontSize: Int,
        font: class_2960,
        bold: Boolean,
    ): IntArray {
        var index = charSequence.length
        var reached = 0f
        while (index > 0 && reached < width) {
            val codePoint = Character.codePointBefore(charSequence, index)
            index -= Character.charCount(codePoint)
            reached += getWidth(codePoint, fontSize, font, bold)
        }
        return intArrayOf(index)
    }
}
