/*
 * Lays out a styled paragraph into lines no wider than maxWidth and reuses the last result when
 * every input repeats. measure sets up the break iterator and styles, then reset, iterate,
 * appendLastSection and build run in that order over shared mutable fields. The fields hold the
 * open line and the open section, which is a run of characters with one merged span style.
 * consumeChar grows these per code point and wraps at newlines, ICU line boundaries or mid-word.
 * newLine closes each line and, past maxLines, cuts the display text and may add an ellipsis; one
 * instance carries this state between calls.
 */
package net.wellarel.fork.ui.foundation.text

import com.ibm.icu.text.BreakIterator
import net.wellarel.fork.render.text.TextVisitor
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.ParagraphStyle
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.draw.text.fontSizeOrDefault
import net.wellarel.fork.ui.ui.draw.text.rangeIntersects
import net.wellarel.fork.ui.ui.unit.FloatSize
import kotlin.math.max

/**
 * Stateful measurer: the last inputs and result are kept in fields, and the layout pass writes its
 * progress into the fields declared further down.
 */
internal class DefaultTextMeasurer : TextMeasurer {
    private var maxWidth = 0F
    private var inputParagraph = Paragraph.Empty
    private var textStyle = TextStyle.Default
    private lateinit var defaultSpanStyle: SpanStyle
    private lateinit var paragraphStyle: ParagraphStyle
    private var ellipsis = false
    private var maxLines = Int.MAX_VALUE

    private var cachedResult = MeasuredParagraph.Empty

    override fun measure(
        maxWidth: Float,
        paragraph: Paragraph,
        textStyle: TextStyle,
        adjustForOverflow: Boolean,
        maxLines: Int,
    ): MeasuredParagraph {
        // All five inputs must equal the previous call's for the cached result to be returned
        // unchanged.
        if (
            this.maxWidth == maxWidth &&
            this.inputParagraph == paragraph &&
            this.textStyle == textStyle &&
            this.ellipsis == adjustForOverflow &&
            this.maxLines == maxLines
        ) {
            return cachedResult
        }
        this.maxWidth = maxWidth
        this.inputParagraph = paragraph
        this.textStyle = textStyle
        this.ellipsis = adjustForOverflow
        this.maxLines = maxLines

        // A maxLines below 1 yields the empty result, which is cached like any other.
        return if (maxLines < 1) {
            MeasuredParagraph.Empty
        } else {
            // consumeChar queries boundaries by index into this text, so it must be set before
            // iterate runs.
            lineBreakIterator.setText(paragraph.plainText)
            defaultSpanStyle = textStyle.toSpanStyle()
            // Paragraph-level settings from the paragraph itself are merged over those derived
            // from textStyle.
            paragraphStyle = textStyle.toParagraphStyle().merge(paragraph.paragraphStyle)

            // reset reads defaultSpanStyle and paragraphStyle, so both must already be assigned
            // above.
            reset()
            iterate()
            appendLastSection()

            build()
        }.also { cachedResult = it }
    }

    private fun reset() {
        cachedResult = MeasuredParagraph.Empty

        val newPlainText = inputParagraph.plainText
        val newSpanStyles = inputParagraph.spanStyles
        // Starts as a copy carrying the merged paragraph style; newLine may replace it with a
        // truncated version.
        outputParagraph = Paragraph(newPlainText, newSpanStyles, paragraphStyle, inputParagraph.info)

        lines = ArrayList()
        // Counts the open line too, so one line exists before any break.
        lineCount = 1
        lineStartIndex = 0
        lineSections = ArrayList()
        lineMeasuredWidth = 0F
        sectionStartIndex = 0
        sectionSpanStyle = defaultSpanStyle
        sectionMeasuredWidth = 0F
    }

    private fun iterate() {
        // The callback's result turns false as soon as a closed line pushes lineCount past
        // maxLines.
        TextVisitor.charSequenceForward(outputParagraph.plainText) { index, code ->
            this.consumeChar(index, code)
            !this.exceedMaxLines
        }
    }

    // State
    private lateinit var lines: MutableList<MeasuredParagraph.Line>
    private lateinit var outputParagraph: Paragraph

    private var lineCount = 1
    private var lineStartIndex = 0
    private lateinit var lineSections: MutableList<MeasuredParagraph.Line.Section>
    private var lineMeasuredWidth = 0F
    /**
     * For example, with maxLines 2 the second newLine raises lineCount to 3 and this becomes true.
     */
    private val exceedMaxLines: Boolean
        get() = lineCount > maxLines

    private var sectionStartIndex = 0
    private lateinit var sectionSpanStyle: SpanStyle
    private var sectionMeasuredWidth = 0F
    /**
     * A section's height is taken as its font size.
     */
    private val sectionMeasuredHeight: Float
        get() = sectionSpanStyle.fontSizeOrDefault.toFloat()

    private val lineBreakIterator = BreakIterator.getLineInstance()

    private fun consumeChar(index: Int, code: Int) {
        // Every span covering this index is merged onto the default style in list order, so later
        // spans win on conflicts; each character scans all spans.
        val charSpanStyle = outputParagraph.spanStyles
            .fold(defaultSpanStyle) { total, item ->
                if (rangeIntersects(index, index + 1, item.startIndex, item.endIndex)) {
                    total.merge(item.item)
                } else {
                    total
                }
            }

        // A style change closes the open section into lineSections, except when the line starts at
        // this index and that section holds nothing on it.
        if (sectionSpanStyle != charSpanStyle) {
            if (lineStartIndex != index) {
                lineSections += MeasuredParagraph.Line.Section(
                    range = TextRange(sectionStartIndex, index),
                    spanStyle = sectionSpanStyle,
                    measuredSize = FloatSize(sectionMeasuredWidth, sectionMeasuredHeight)
                )
            }
            sectionStartIndex = index
            sectionSpanStyle = charSpanStyle
            sectionMeasuredWidth = 0F
        }

        // A newline char ends the line before itself, takes no width and is part of neither line.
        if (code == 0x0A) {
            newLine(index, true)
            lineStartIndex = index + 1
            sectionStartIndex = index + 1
            sectionMeasuredWidth = 0F
            return
        }

        val charWidth = StyledTextMeasurer.getWidth(code, charSpanStyle)
        // Fits: the char widens both the line and the open section.
        if (lineMeasuredWidth + charWidth <= maxWidth) {
            lineMeasuredWidth += charWidth
            sectionMeasuredWidth += charWidth
            return
        }

        // No more space
        if (lineBreakIterator.isBoundary(index)) { // No choice but to break in current section
            newLine(index, false)
            lineStartIndex = index
            lineMeasuredWidth = charWidth
            sectionStartIndex = index
            sectionMeasuredWidth = charWidth
            return
        }

        // A result at or before lineStartIndex, including the iterator's DONE value of -1, skips
        // both following branches.
        val closestLineBreakIndex = lineBreakIterator.preceding(index)
        // The boundary is inside the open section, or at its start after the line's start, and
        // that section's style equals charSpanStyle here, so the tail [boundary, index) is
        // re-measured with that style and moved down.
        if (closestLineBreakIndex >= sectionStartIndex && closestLineBreakIndex > lineStartIndex) { // Break in current section
            // Example with maxWidth 50 and 10-wide chars in "ab cdef": at 'e' (index 5) the line
            // "ab cd" is 50, the boundary is 3, the tail "cd" of 20 moves down, the old line keeps
            // 30 and the new one becomes 30.
            val oldLastSectionText = outputParagraph.plainText.substring(closestLineBreakIndex, index)
            val oldLastSectionTextWidth = StyledTextMeasurer.getWidth(oldLastSectionText, charSpanStyle)
            lineMeasuredWidth -= oldLastSectionTextWidth
            sectionMeasuredWidth -= oldLastSectionTextWidth
            newLine(closestLineBreakIndex, false)
            lineStartIndex = closestLineBreakIndex
            lineMeasuredWidth = oldLastSectionTextWidth + charWidth
            sectionStartIndex = closestLineBreakIndex
            sectionMeasuredWidth = oldLastSectionTextWidth + charWidth
            return
        }

        // The boundary lies in an already closed section on this line; that section is split there
        // and it and every later section move to the new line.
        if (closestLineBreakIndex > lineStartIndex) { // Break through multiple sections
            var choppedSectionIndex = -1
            val currentLineSectionCount = lineSections.size
            while (++choppedSectionIndex < currentLineSectionCount) {
                // Stops at the first closed section whose end lies past the boundary.
                if (lineSections[choppedSectionIndex].range.endExclusive > closestLineBreakIndex) {
                    break
                }
            }
            val choppedSection = lineSections[choppedSectionIndex]
            val choppedSectionRange = choppedSection.range
            val choppedSectionSpanStyle = choppedSection.spanStyle
            val choppedSectionMeasuredSize = choppedSection.measuredSize

            val newSecondSectionText = outputParagraph.plainText.substring(closestLineBreakIndex, choppedSectionRange.endExclusive)
            val newSecondSectionWidth = StyledTextMeasurer.getWidth(newSecondSectionText, choppedSectionSpanStyle)
            val newSecondSection = MeasuredParagraph.Line.Section(
                range = TextRange(closestLineBreakIndex, choppedSectionRange.endExclusive),
                spanStyle = choppedSectionSpanStyle,
                measuredSize = FloatSize(newSecondSectionWidth, choppedSectionMeasuredSize.height)
            )

            // Restored below if the moved content would still be too wide.
            val currentLineSectionsClone = lineSections.toMutableList() // Shallow copy as backup

            // Sections after the split one are taken from the end of the list, so the split tail
            // is added last and the list reversed to restore text order.
            val newLineSections = buildList {
                while (++choppedSectionIndex < currentLineSectionCount) {
                    add(lineSections.removeLast())
                }
                add(newSecondSection)
                reverse()
            }
            // The open section moves down whole, so its width carries over.
            val accumulatedSectionWidth = sectionMeasuredWidth
            val futureMeasuredWidth = newLineSections.fold(0F) { total, item ->
                total + item.measuredSize.width
            } + accumulatedSectionWidth
            if (futureMeasuredWidth + charWidth <= maxWidth) { // Break through multiple sections
                // Last section of old line
                val newFirstSectionWidth = choppedSectionMeasuredSize.width - newSecondSectionWidth
                // Drops the split section; newLine adds its head back as the last section from the
                // section fields set next.
                lineSections.removeLast()
                lineMeasuredWidth = lineSections.fold(0F) { total, item -> total + item.measuredSize.width } + newFirstSectionWidth

                // Close old line, then start new line with the chopped sections
                val currentSectionStartIndex = sectionStartIndex
                sectionStartIndex = choppedSectionRange.start
                sectionSpanStyle = choppedSectionSpanStyle
                sectionMeasuredWidth = newFirstSectionWidth
                newLine(closestLineBreakIndex, false)

                lineStartIndex = closestLineBreakIndex
                lineSections.addAll(newLineSections)
                lineMeasuredWidth = futureMeasuredWidth + charWidth
                sectionStartIndex = currentSectionStartIndex
                sectionSpanStyle = charSpanStyle
                sectionMeasuredWidth = accumulatedSectionWidth + charWidth
                return
            } else {
                // Not enough room: the line is left as it was and the code falls through to a
                // mid-word break.
                lineSections = currentLineSectionsClone
            }
        }

        // Too long for a word
        val wordChopIndex = if (lineMeasuredWidth == 0F) index + 1 else index
        newLine(wordChopIndex, false)
        lineStartIndex = wordChopIndex
        lineMeasuredWidth = charWidth
        sectionStartIndex = wordChopIndex
        sectionMeasuredWidth = charWidth
    }

    /**
     * Closes the open line at candidateBreakIndex by appending the open section as its last one,
     * after shortening the text if the line limit is passed.
     */
    private fun newLine(candidateBreakIndex: Int, fromLineBreak: Boolean) {
        @Suppress("NAME_SHADOWING")
        var candidateBreakIndex = candidateBreakIndex

        lineCount++
        if (exceedMaxLines) {
            if (ellipsis) {
                val ellipsisWidth = StyledTextMeasurer.getWidth('…'.code, sectionSpanStyle)
                // Three cases: the ellipsis fits after the text; it replaces just enough trailing
                // chars of the open section; or, with the section narrower than it, it replaces
                // the whole section.
                if (lineMeasuredWidth + ellipsisWidth <= maxWidth) {
                    outputParagraph = outputParagraph.subSequence(0, candidateBreakIndex) + "…"
                    lineMeasuredWidth += ellipsisWidth
                    sectionMeasuredWidth += ellipsisWidth
                    // The break moves one position so the line's range covers the appended
                    // ellipsis.
                    candidateBreakIndex++
                } else if (sectionMeasuredWidth >= ellipsisWidth) {
                    // The first element of the helper's result, an offset into the section's text,
                    // is turned into an absolute index by adding sectionStartIndex.
                    val ellipsisIndex = sectionStartIndex + StyledTextMeasurer.getIndexByWidthReversed(
                        width = ellipsisWidth,
                        charSequence = outputParagraph.plainText.substring(sectionStartIndex, candidateBreakIndex),
                        spanStyle = sectionSpanStyle
                    )[0]
                    val limitedWidth = StyledTextMeasurer.getWidth(
                        charSequence = outputParagraph.plainText.substring(ellipsisIndex, candidateBreakIndex),
                        spanStyle = sectionSpanStyle
                    )
                    // Net width removed: the cut text's width minus the ellipsis that takes its
                    // place.
                    val incrementWidth = limitedWidth - ellipsisWidth
                    outputParagraph = outputParagraph.subSequence(0, ellipsisIndex) + "…"
                    lineMeasuredWidth -= incrementWidth
                    sectionMeasuredWidth -= incrementWidth
                    candidateBreakIndex = ellipsisIndex + 1
                } else {
                    val incrementWidth = ellipsisWidth - sectionMeasuredWidth
                    outputParagraph = outputParagraph.subSequence(0, sectionStartIndex) + "…"
                    lineMeasuredWidth += incrementWidth
                    sectionMeasuredWidth += incrementWidth
                    candidateBreakIndex = sectionStartIndex + 1
                }
            } else {
                outputParagraph = outputParagraph.subSequence(0, candidateBreakIndex)
            }
        }
        // The open section runs from its start to the break and becomes the line's last section.
        val lastSection = MeasuredParagraph.Line.Section(
            range = TextRange(sectionStartIndex, candidateBreakIndex),
            spanStyle = sectionSpanStyle,
            measuredSize = FloatSize(sectionMeasuredWidth, sectionMeasuredHeight)
        )
        lineSections += lastSection
        // The line's height is the tallest section height, read after the last section is added.
        val line = MeasuredParagraph.Line(
            range = TextRange(lineStartIndex, candidateBreakIndex),
            sections = lineSections,
            measuredSize = FloatSize(lineMeasuredWidth, lineMeasuredHeight),
            hasLineBreak = fromLineBreak
        )
        lines += line

        // A new list is needed because the finished Line keeps a reference to the old one rather
        // than a copy.
        lineSections = ArrayList()
        lineMeasuredWidth = 0F
    }

    private fun appendLastSection() {
        // Once the limit is passed, newLine has already emitted the final, truncated line.
        if (exceedMaxLines) {
            return
        }
        // The open section and line run to the end of the display text.
        val lastSection = MeasuredParagraph.Line.Section(
            range = TextRange(sectionStartIndex, outputParagraph.length),
            spanStyle = sectionSpanStyle,
            measuredSize = FloatSize(sectionMeasuredWidth, sectionMeasuredHeight)
        )
        lineSections += lastSection
        val lastLine = MeasuredParagraph.Line(
            range = TextRange(lineStartIndex, outputParagraph.length),
            sections = lineSections,
            measuredSize = FloatSize(lineMeasuredWidth, lineMeasuredHeight),
            hasLineBreak = false
        )
        lines += lastLine
    }

    private fun build(): MeasuredParagraph {
        return MeasuredParagraph(
            displayParagraph = outputParagraph,
            lines = lines,
            exceedMaxLines = exceedMaxLines,
            measuredSize = FloatSize(measuredWidth, measuredHeight),
        )
    }

    /**
     * The paragraph is as wide as its widest line.
     */
    private val measuredWidth: Float
        get() {
            return lines.fold(0F) { total, item ->
                max(total, item.measuredSize.width)
            }
        }

    /**
     * Line heights are summed, plus lineSpace between adjacent lines; for example, 3 lines of 16
     * with lineSpace 4 give 48 + 8 = 56.
     */
    private val measuredHeight: Float
        get() {
            val contentTotalHeight = lines.fold(0F) { total, item -> total + item.measuredSize.height }
            val lineSpace = paragraphStyle.lineSpace
            return if (lineSpace != null) {
                val actualLineCount = lines.size
                if (actualLineCount < 2) {
                    contentTotalHeight
                } else {
                    contentTotalHeight + (actualLineCount - 1) * lineSpace
                }
            } else {
                contentTotalHeight
            }
        }

    /**
     * Tallest section on the open line, or 0 when it has none.
     */
    private val lineMeasuredHeight: Float
        get() {
            return lineSections.fold(0F) { total, item ->
                max(total, item.measuredSize.height)
            }
        }
}
