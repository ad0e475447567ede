/*
 * Draws text straight into a DrawScope, either from a paragraph that is measured on the spot or
 * from a paragraph already measured. The measuring overload picks the width by the same rule as
 * TextDelegate.layout and then hands over to the second overload. That overload walks the measured
 * lines and their sections and draws each section's slice of the display text at an offset built
 * from running width and height totals.
 */
@file:JvmName("TextDrawerKt")

package net.wellarel.fork.ui.foundation.text

import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.draw.text.lineSpaceOrDefault
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.fastForEach
import net.wellarel.fork.util.common.fastForEachIndexed

/**
 * Locates and draws text content with given [topLeft] offset to the draw scope.
 */
fun DrawScope.drawText(
    topLeft: FloatOffset,
    textMeasurer: TextMeasurer,
    maxWidth: Float,
    paragraph: Paragraph,
    style: TextStyle = TextStyle.Default,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    alpha: Float = 1f,
) {
    // Same width rule as TextDelegate.layout: unwrapped text without ellipsis is measured at
    // unbounded width, and maxWidth is used otherwise.
    val finalMaxWidth = if (!softWrap && overflow != TextOverflow.Ellipsis) {
        Float.POSITIVE_INFINITY
    } else {
        maxWidth
    }
    val measuredParagraph = textMeasurer.measure(
        maxWidth = finalMaxWidth,
        paragraph = paragraph,
        textStyle = style,
        adjustForOverflow = overflow == TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
    drawText(
        topLeft = topLeft,
        measuredParagraph = measuredParagraph,
        alpha = alpha,
    )
}

/**
 * Locates and draws text content with given [topLeft] offset to the draw scope.
 */
fun DrawScope.drawText(
    topLeft: FloatOffset,
    measuredParagraph: MeasuredParagraph,
    alpha: Float = 1f,
) {
    val (startX, startY) = topLeft

    // Section ranges are offsets into the display paragraph's plain text, so the slices are taken
    // from that text and not from the input paragraph.
    val displayParagraph = measuredParagraph.displayParagraph
    val displayPlainText = displayParagraph.plainText
    val displayLineSpace = displayParagraph.paragraphStyle.lineSpaceOrDefault

    // This is the running top of the current line, measured from startY. Each line adds its own
    // height plus the paragraph's line space.
    var sumSectionHeight = 0f

    measuredParagraph.lines.fastForEachIndexed { lineIndex, line ->
        val lineHeight = line.measuredSize.height
        // The left offset for each line comes from the measured paragraph, and the line's sections
        // follow left to right from it.
        val leftOffset = measuredParagraph.getLineLeftOffset(lineIndex)

        var sumSectionWidth = 0f

        line.sections.fastForEach { section ->
            val (width, height) = section.measuredSize
            val (currentSectionStart, currentSectionEnd) = section.range

            val slice = displayPlainText.substring(currentSectionStart, currentSectionEnd)

            // Sections on one line can differ in height, so each one is moved down by lineHeight
            // minus its own height. For example, a 12-high section on a 20-high line whose top is
            // at y 0 is drawn at y 8.
            val sectionOffset = FloatOffset(
                x = startX + leftOffset + sumSectionWidth,
                y = startY + sumSectionHeight + lineHeight - height, // Align by bottom
            )
            drawTextSlice(
                text = slice,
                topLeft = sectionOffset,
                spanStyle = section.spanStyle,
                alpha = alpha,
            )

            // Section widths add up within a line, and the total starts again at zero on the next
            // line.
            sumSectionWidth += width
        }

        // Line space is added after every line, the last one included, but it only moves where the
        // next line starts, so after the last line it changes nothing that is drawn.
        sumSectionHeight += lineHeight + displayLineSpace
    }
}
