package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.foundation.text.field.CursorAnchor
import net.wellarel.fork.ui.foundation.text.field.getCursorAnchorFromOffsetApproximately
import net.wellarel.fork.ui.ui.unit.FloatOffset

// A selection index lies between two characters: 0 is before the first one and the text length
// after the last one.

/**
 * Returns the line holding [selectionIndex], or -1 if none does. The index before a line break
 * stays on its line, and the end of the text belongs to the last line.
 */
@Stable
fun MeasuredParagraph.getLineIndexFromSelectionIndex(selectionIndex: Int): Int {
    val lineIndex = getLineIndexFromCharIndex(selectionIndex)
    return if (lineIndex == -1 && isNotEmpty && selectionIndex == lines.last().range.endExclusive) {
        lines.lastIndex
    } else {
        lineIndex
    }
}

/**
 * Returns the section holding [selectionIndex], or [SectionPosition.Null] if no line does. An index
 * between two sections goes to the earlier one, whose end it is.
 */
@Stable
fun MeasuredParagraph.getSectionPositionFromSelectionIndex(selectionIndex: Int): SectionPosition {
    val lineIndex = getLineIndexFromSelectionIndex(selectionIndex)
    if (lineIndex == -1) return SectionPosition.Null
    val sections = get(lineIndex).sections
    val sectionIndex = sections.indexOfFirst { selectionIndex <= it.range.endExclusive }
    return SectionPosition(lineIndex, if (sectionIndex != -1) sectionIndex else sections.lastIndex)
}

/**
 * Returns the selection index nearest to [offset], 0 for an empty paragraph.
 */
@Stable
fun MeasuredParagraph.getSelectionIndexFromOffset(offset: FloatOffset): Int {
    return convertCursorAnchorToSelectionIndex(getCursorAnchorFromOffsetApproximately(offset))
}

/**
 * Returns the selection index of [cursorAnchor]. An anchor beyond the lines or sections is taken
 * to the last of them, and [CursorAnchor.Null] gives 0, so the result may still need clamping to
 * the text length.
 */
@Stable
fun MeasuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor: CursorAnchor): Int {
    if (isEmpty || cursorAnchor == CursorAnchor.Null) return 0
    val line = get(cursorAnchor.lineIndex.coerceIn(0, lines.lastIndex))
    val section = line[cursorAnchor.sectionIndex.coerceIn(0, line.sections.lastIndex)]
    return section.range.start + cursorAnchor.localOffset
}

/**
 * Returns the cursor anchor at [selectionIndex], or [CursorAnchor.Null] for a paragraph without
 * lines. An index between two sections goes to the start of the later one, and the end of a line
 * to the end of its last section.
 */
@Stable
fun MeasuredParagraph.convertSelectionIndexToCursorAnchor(selectionIndex: Int): CursorAnchor {
    if (isEmpty) return CursorAnchor.Null
    val lineIndex = getLineIndexFromSelectionIndex(selectionIndex).let { if (it == -1) lines.lastIndex else it }
    val sections = get(lineIndex).sections
    val sectionIndex = sections.indexOfFirst { selectionIndex < it.range.endExclusive }
        .let { if (it == -1) sections.lastIndex else it }
    val range = sections[sectionIndex].range
    return CursorAnchor(lineIndex, sectionIndex, (selectionIndex - range.start).coerceIn(0, range.length))
}
