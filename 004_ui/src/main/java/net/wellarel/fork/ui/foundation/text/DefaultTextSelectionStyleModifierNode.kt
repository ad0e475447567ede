/*
 * Paints the text selection highlight over paragraph content that has already been drawn. On every
 * draw it reads the current MeasuredParagraph and TextRange from the two provider lambdas. It
 * turns the selection ends into section positions and fills rectangles with tintColor and
 * tintBlendMode. A selection inside one styled section becomes a single rectangle. Otherwise it
 * draws part of the start section, part of the end section, and whole rectangles for each section
 * in between, tracking line tops and x offsets itself as it walks.
 */
package net.wellarel.fork.ui.foundation.text

import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.draw.text.lineSpaceOrDefault
import net.wellarel.fork.ui.ui.draw.text.isEmpty
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * All four properties are read on each draw call rather than captured once, so reassigning them or
 * changing what the providers return affects the next drawing.
 */
internal class DefaultTextSelectionStyleModifierNode(
    var tintColor: Color,
    var tintBlendMode: BlendMode,
    var measuredParagraphProvider: () -> MeasuredParagraph,
    var textRangeProvider: () -> TextRange,
) : DrawModifierNode, ModifierNode() {
    override fun ContentDrawScope.draw() {
        // Content is drawn first, so the selection rectangles are painted over the glyphs and
        // combined with them through tintBlendMode.
        drawContent()

        drawSelectionArea()
    }

    private fun DrawScope.drawSelectionArea() {
        val measuredParagraph: MeasuredParagraph = measuredParagraphProvider()
        val selection: TextRange = textRangeProvider()

        val text: String = measuredParagraph.displayPlainText
        val start: Int = selection.start
        val end: Int = selection.endExclusive

        // Selection indices may sit right after the last character
        val isPreconditionSatisfied: Boolean = !measuredParagraph.isEmpty &&
                start in 0..text.length &&
                end in 0..text.length &&
                start != end

        // Nothing is drawn for an empty paragraph, for an index outside 0..text.length, or for a
        // zero-length selection.
        if (!isPreconditionSatisfied) {
            return
        }

        val startPosition: SectionPosition = measuredParagraph.getSectionPositionFromSelectionIndex(start)
        val endPosition: SectionPosition = measuredParagraph.getSectionPositionFromSelectionIndex(end)

        // Both ends fall in one section, so one rectangle is enough. Example: section range 10
        // until 20, selection 12 until 15: x = baseX + width of text[10, 12), width = width of
        // text[12, 15), and the top comes from getSectionTopOffset so the box sits on the line
        // bottom like the section.
        if (startPosition == endPosition) {
            val section: MeasuredParagraph.Line.Section = measuredParagraph[startPosition]
            val baseX: Float = measuredParagraph.getSectionLeftOffset(startPosition)
            val y: Float = measuredParagraph.getSectionTopOffset(startPosition)

            val localStartX: Float = StyledTextMeasurer.getWidth(
                text.substring(section.range.start, start),
                section.spanStyle,
            )
            val width: Float = StyledTextMeasurer.getWidth(
                text.substring(start, end),
                section.spanStyle,
            )

            drawRect(
                color = tintColor,
                topLeft = FloatOffset(
                    x = baseX + localStartX,
                    y = y,
                ),
                size = FloatSize(
                    width = width,
                    height = section.measuredSize.height,
                ),
                blendMode = tintBlendMode,
            )

            return
        }

        val selectionStartLineTopY: Float = measuredParagraph.getLineTopOffset(startPosition.lineIndex)
        val selectionStartLineHeight: Float = measuredParagraph[startPosition.lineIndex].measuredSize.height
        val startSection: MeasuredParagraph.Line.Section = measuredParagraph[startPosition]
        val startSectionBaseX: Float = measuredParagraph.getSectionLeftOffset(startPosition)
        val startSectionWidth: Float = startSection.measuredSize.width
        val startSectionHeight: Float = startSection.measuredSize.height
        // Sections are bottom-aligned in their line, so the top is the line top plus the line
        // height minus the section height. For example, line top 30, line height 20 and section
        // height 14 give 36.
        val startSectionY: Float = selectionStartLineTopY + selectionStartLineHeight - startSectionHeight

        val startSectionLocalStartX: Float = StyledTextMeasurer.getWidth(
            text.substring(startSection.range.start, start),
            startSection.spanStyle,
        )
        // The start rectangle runs from the selection start to the right edge of the start
        // section.
        val startSectionAreaWidth: Float = startSectionWidth - startSectionLocalStartX

        drawRect(
            color = tintColor,
            topLeft = FloatOffset(
                x = startSectionBaseX + startSectionLocalStartX,
                y = startSectionY,
            ),
            size = FloatSize(
                width = startSectionAreaWidth,
                height = startSectionHeight,
            ),
            blendMode = tintBlendMode,
        )

        val endSection: MeasuredParagraph.Line.Section = measuredParagraph[endPosition]
        val endSectionBaseX: Float = measuredParagraph.getSectionLeftOffset(endPosition)
        val endSectionY: Float = measuredParagraph.getSectionTopOffset(endPosition)

        // The end rectangle runs from the left edge of the end section up to the selection end,
        // measured with that section's span style.
        val endSectionAreaWidth: Float = StyledTextMeasurer.getWidth(
            text.substring(endSection.range.start, end),
            endSection.spanStyle,
        )

        drawRect(
            color = tintColor,
            topLeft = FloatOffset(
                x = endSectionBaseX,
                y = endSectionY,
            ),
            size = FloatSize(
                width = endSectionAreaWidth,
                height = endSection.measuredSize.height,
            ),
            blendMode = tintBlendMode,
        )

        // Sections strictly between the start and the end sections are fully selected
        val iterator: Iterator<SectionPosition> = measuredParagraph.sectionPositionIterator(
            with(measuredParagraph) { startPosition.next() },
            with(measuredParagraph) { endPosition.previous() }
        )
        // When the start and end sections are adjacent, start.next() equals endPosition and
        // end.previous() equals startPosition. The iterator is then empty and only the two partial
        // rectangles are drawn.
        val lineSpace: Float = measuredParagraph.displayParagraph.paragraphStyle.lineSpaceOrDefault
        var currentLineTopY: Float = selectionStartLineTopY
        var currentLineHeight: Float = selectionStartLineHeight
        // x starts at the right edge of the start section, because a following section on the same
        // line begins exactly there.
        var currentSectionBaseX: Float = startSectionBaseX + startSectionWidth

        iterator.forEach { position: SectionPosition ->
            val (lineIndex, sectionIndex) = position

            // Section index 0 means the walk has entered a new line. The top advances by the
            // previous line's height plus line spacing, which matches how getLineTopOffset sums
            // it, and x restarts at the line's alignment offset. This runs before the empty-range
            // check, so line tracking stays right even when a line's first section is empty.
            if (sectionIndex == 0) {
                currentLineTopY += currentLineHeight + lineSpace
                currentLineHeight = measuredParagraph[lineIndex].measuredSize.height
                currentSectionBaseX = measuredParagraph.getLineLeftOffset(lineIndex)
            }

            val currentSection: MeasuredParagraph.Line.Section = measuredParagraph[position]

            // Sections with an empty range draw nothing and do not move x.
            if (currentSection.range.isEmpty()) {
                return@forEach
            }

            val currentSectionY: Float = currentLineTopY + currentLineHeight - currentSection.measuredSize.height

            drawRect(
                color = tintColor,
                topLeft = FloatOffset(
                    x = currentSectionBaseX,
                    y = currentSectionY
                ),
                size = currentSection.measuredSize,
                blendMode = tintBlendMode
            )

            // Moves x to this section's right edge for the next section on the same line.
            currentSectionBaseX += currentSection.measuredSize.width
        }
    }
}
