/*
 * Maps a pointer position on a measured paragraph to a cursor anchor, and supplies anchor
 * factories and null checks. The position is resolved in three stages. First the line is chosen
 * from y. Then the section is found by adding up section widths. Finally, the measurer finds the
 * character offset inside that section by comparing the remaining width against half-widths of
 * each code point. Points left of a line snap to its start, and points past its width snap to the
 * end of its last section.
 */
@file:JvmName("CursorAnchorKt")

package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Stable
import net.wellarel.fork.render.text.TextVisitor
import net.wellarel.fork.ui.foundation.text.MeasuredParagraph
import net.wellarel.fork.ui.foundation.text.SectionPosition
import net.wellarel.fork.ui.foundation.text.displayPlainText
import net.wellarel.fork.ui.foundation.text.getLineIndexFromOffsetApproximately
import net.wellarel.fork.ui.foundation.text.getLineLeftOffset
import net.wellarel.fork.ui.foundation.text.isEmpty
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.isEmpty
import net.wellarel.fork.ui.ui.draw.text.substring
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.fastForEachIndexed
import net.wellarel.fork.util.common.pack4Shorts

@Stable
val CursorAnchor.isNull: Boolean get() = this == CursorAnchor.Null

@Stable
val CursorAnchor.isNotNull: Boolean get() = !isNull

@Stable
fun MeasuredParagraph.getCursorAnchorFromOffsetApproximately(offset: FloatOffset): CursorAnchor {
    // An empty paragraph has no line to anchor into, so it yields Null.
    if (isEmpty) {
        return CursorAnchor.Null
    }

    val y = offset.y
    val lineIndex = getLineIndexFromOffsetApproximately(y)

    // x is made relative to the line's left edge. With a left offset of 10f, x = 35f gives 25f.
    val lineLocalX = offset.x - getLineLeftOffset(lineIndex)
    // A point at or before the line start puts the cursor at section 0, offset 0.
    if (lineLocalX <= 0f) {
        return CursorAnchor(lineIndex, 0, 0)
    }

    val line = this[lineIndex]
    val sections = line.sections

    if (lineLocalX <= line.measuredSize.width) {
        var widthAccumulator = 0f

        sections.fastForEachIndexed { sectionIndex, section ->
            val sectionWidth = section.measuredSize.width
            // Sections that end before the point are skipped and their widths added. Sections with
            // an empty range are skipped too, so the cursor never lands in one. With widths 20f
            // and 30f and x = 35f, the first section is skipped, and the second is matched with
            // 15f left.
            if (lineLocalX > widthAccumulator + sectionWidth || section.range.isEmpty()) {
                widthAccumulator += sectionWidth
                return@fastForEachIndexed
            }

            // Only this section's own text is measured, using its span style, so the offset is
            // local to the section.
            val localOffset = StyledTextMeasurer.getCursorAnchorLocalOffsetByWidth(
                width = lineLocalX - widthAccumulator,
                charSequence = this@getCursorAnchorFromOffsetApproximately.displayPlainText
                    .substring(section.range),
                spanStyle = section.spanStyle
            )
            return CursorAnchor(lineIndex, sectionIndex, localOffset)
        }
    }

    // This is reached when x is past the line width or when no section matched. The cursor goes
    // after the last character of the last section.
    return CursorAnchor(lineIndex, sections.lastIndex, sections.last().range.length)
}

@Stable
fun CursorAnchor(lineIndex: Int, sectionIndex: Int, localOffset: Int): CursorAnchor {
    return CursorAnchor(pack4Shorts(0, lineIndex, sectionIndex, localOffset))
}

@Stable
fun CursorAnchor(sectionPosition: SectionPosition, localOffset: Int): CursorAnchor {
    return CursorAnchor(sectionPosition.lineIndex, sectionPosition.sectionIndex, localOffset)
}

@Stable
fun StyledTextMeasurer.getCursorAnchorLocalOffsetByWidth(
    width: Float,
    charSequence: String,
    spanStyle: SpanStyle = SpanStyle.default,
): Int {
    // Widths here are measured along a single line, so text containing a newline is rejected.
    // Empty text gives offset 0.
    if (charSequence.contains('\n')) {
        throw IllegalArgumentException("Cannot evaluate multiline text")
    } else if (charSequence.isEmpty()) {
        return 0
    }

    var result = 0
    var widthAccumulator = 0f

    // Place the cursor on whichever side of the code point is nearer to the width
    TextVisitor.charSequenceForward(charSequence) { charIndex, codePoint ->
        val codePointHalfWidth = getWidth(codePoint, spanStyle) / 2

        // Take a code point 8f wide. With width 3f, the first half (4f) already reaches it, so the
        // cursor stays before the code point. With width 5f, only the full 8f reaches it, so the
        // cursor goes after it.
        widthAccumulator += codePointHalfWidth
        if (widthAccumulator >= width) {
            result = charIndex
            return@charSequenceForward false
        }

        widthAccumulator += codePointHalfWidth
        if (widthAccumulator >= width) {
            // charCount steps past both chars of a surrogate pair, so the offset never splits one.
            result = charIndex + Character.charCount(codePoint)
            return@charSequenceForward false
        }

        true
    }

    return result
}
