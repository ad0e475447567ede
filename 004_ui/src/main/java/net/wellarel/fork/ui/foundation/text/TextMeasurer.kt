package net.wellarel.fork.ui.foundation.text

import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle

/**
 * Breaks a paragraph into lines and sections and measures them.
 */
public interface TextMeasurer {
    /**
     * Measures [paragraph] in [textStyle] within [maxWidth], on at most [maxLines] lines. With
     * [adjustForOverflow], a text cut off at the last line ends with an ellipsis.
     */
    public fun measure(
        maxWidth: Float,
        paragraph: Paragraph,
        textStyle: TextStyle,
        adjustForOverflow: Boolean,
        maxLines: Int,
    ): MeasuredParagraph
}

/**
 * Creates a measurer that keeps its last result and returns it again for the same input.
 */
public fun TextMeasurer(): TextMeasurer = DefaultTextMeasurer()
