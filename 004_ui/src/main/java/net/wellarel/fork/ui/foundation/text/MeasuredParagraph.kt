/*
 * Holds the immutable layout result of a Paragraph as lines of styled sections with measured
 * sizes, and supplies the geometry and navigation used for hit-testing and selection drawing. A
 * SectionPosition of line index and section index addresses one section. Context-receiver
 * extensions clamp positions into the content, step across line boundaries, and compare positions
 * line first and then section; sectionPositionIterator uses these to walk an inclusive range. Each
 * line's top is derived from the heights and line spacing of the lines above it, and its left from
 * the text alignment; sections are bottom-aligned inside their line. Hit-testing goes from a point
 * to a line, then to a section by summing widths, then to a character through StyledTextMeasurer.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.fork.InternalForkApi
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextAlign
import net.wellarel.fork.ui.ui.draw.text.isEmpty
import net.wellarel.fork.ui.ui.draw.text.lineSpaceOrDefault
import net.wellarel.fork.ui.ui.draw.text.rangeIntersects
import net.wellarel.fork.ui.ui.draw.text.substring
import net.wellarel.fork.ui.ui.draw.text.textAlignOrDefault
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * The measurement result of [Paragraph].
 *
 * @property displayParagraph the origin paragraph text.
 * @property lines the lines. Each contains a series of styled sections.
 * @property exceedMaxLines whether the excess sections exist.
 * @property measuredSize the measured size of the entire paragraph.
 */
@Immutable
public class MeasuredParagraph @InternalForkApi public constructor(
    public val displayParagraph: Paragraph,

    public val lines: List<Line>,

    public val exceedMaxLines: Boolean,

    public val measuredSize: FloatSize,
) {
    /**
     * The first section of the first line, or SectionPosition.Null when there are no lines.
     */
    @Stable
    public val firstPosition: SectionPosition = if (lines.isNotEmpty()) {
        SectionPosition(0, 0)
    } else {
        SectionPosition.Null
    }

    /**
     * The last section of the last line. Because every Line has at least one section, the section
     * index here is never negative when lines exist.
     */
    @Stable
    public val lastPosition: SectionPosition = if (lines.isNotEmpty()) {
        SectionPosition(lines.lastIndex, lines.last().sections.lastIndex)
    } else {
        SectionPosition.Null
    }

    @Stable
    public operator fun get(lineIndex: Int): Line {
        return lines[lineIndex]
    }

    @Stable
    public operator fun get(sectionPosition: SectionPosition): Line.Section {
        return get(sectionPosition.lineIndex)[sectionPosition.sectionIndex]
    }

    /**
     * Structural equality over all four constructor properties, so two separately built results
     * with equal data compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MeasuredParagraph) {
            return false
        }
        if (displayParagraph != other.displayParagraph) {
            return false
        }
        if (lines != other.lines) {
            return false
        }
        if (exceedMaxLines != other.exceedMaxLines) {
            return false
        }
        if (measuredSize != other.measuredSize) {
            return false
        }
        return true
    }

    /**
     * Combines the same four properties with the usual 31 multiplier, keeping hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = displayParagraph.hashCode()
        result = 31 * result + lines.hashCode()
        result = 31 * result + exceedMaxLines.hashCode()
        result = 31 * result + measuredSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeasuredParagraph(displayParagraph=$displayParagraph, lines=$lines, exceedMaxLines=$exceedMaxLines, measuredSize=$measuredSize)"
    }

    /**
     * One laid-out line: its character range, its styled sections in left-to-right order, its
     * size, and whether it ends with a line break.
     */
    @Immutable
    public class Line @InternalForkApi public constructor(
        public val range: TextRange,

        public val sections: List<Section>,

        public val measuredSize: FloatSize,

        public val hasLineBreak: Boolean,
    ) {
        init {
            // Every line must hold at least one section. Navigation and clamping rely on
            // sections.lastIndex being 0 or more.
            if (sections.isEmpty()) {
                throw IllegalArgumentException("Cannot have empty sections")
            }
        }

        @Stable
        public operator fun get(sectionIndex: Int): Section {
            return sections[sectionIndex]
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Line) {
                return false
            }
            if (range != other.range) {
                return false
            }
            if (sections != other.sections) {
                return false
            }
            if (measuredSize != other.measuredSize) {
                return false
            }
            if (hasLineBreak != other.hasLineBreak) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = range.hashCode()
            result = 31 * result + sections.hashCode()
            result = 31 * result + measuredSize.hashCode()
            result = 31 * result + hasLineBreak.hashCode()
            return result
        }

        override fun toString(): String {
            return "MeasuredParagraph.Line(range=$range, sections=$sections, measuredSize=$measuredSize, hasLineBreak=$hasLineBreak)"
        }

        /**
         * A styled part of a line.
         *
         * @property range the paragraph range of this section.
         * @property measuredSize the measured size of this section.
         */
        @Immutable
        public class Section @InternalForkApi public constructor(
            public val range: TextRange,

            public val spanStyle: SpanStyle,

            public val measuredSize: FloatSize,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Section) {
                    return false
                }
                if (range != other.range) {
                    return false
                }
                if (spanStyle != other.spanStyle) {
                    return false
                }
                if (measuredSize != other.measuredSize) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                var result = range.hashCode()
                result = 31 * result + spanStyle.hashCode()
                result = 31 * result + measuredSize.hashCode()
                return result
            }

            override fun toString(): String {
                return "MeasuredParagraph.Line.Section(range=$range, spanStyle=$spanStyle, measuredSize=$measuredSize)"
            }
        }
    }

    public companion object {
        /**
         * Index value returned by lookups when nothing matches.
         */
        public const val NullIndex: Int = -1

        /**
         * A result with no lines. firstPosition and lastPosition are Null, and the lookups below
         * that check isEmpty return Null or -1 for it.
         */
        @Stable
        public val Empty: MeasuredParagraph = MeasuredParagraph(
            displayParagraph = Paragraph.Empty,
            lines = emptyList(),
            exceedMaxLines = false,
            measuredSize = FloatSize.Zero,
        )
    }
}

@get:Stable
val MeasuredParagraph.isNotEmpty: Boolean
    get() = lines.isNotEmpty()

@get:Stable
val MeasuredParagraph.isEmpty: Boolean
    get() = lines.isEmpty()

@Stable
fun MeasuredParagraph.getOrNull(lineIndex: Int): MeasuredParagraph.Line? =
    lines.getOrNull(lineIndex)

@Stable
fun MeasuredParagraph.getOrNull(sectionPosition: SectionPosition): MeasuredParagraph.Line.Section? =
    getOrNull(sectionPosition.lineIndex)?.getOrNull(sectionPosition.sectionIndex)

@Stable
fun MeasuredParagraph.Line.getOrNull(sectionIndex: Int): MeasuredParagraph.Line.Section? =
    sections.getOrNull(sectionIndex)

@Stable
val MeasuredParagraph.displayPlainText: String
    get() = displayParagraph.plainText

// # Navigation & Sequence
context(MeasuredParagraph)
/**
 * Steps to the following section, or to section 0 of the next line once the current line's last
 * section is reached. The position is clamped first, and lastPosition is returned unchanged.
 * Example with lines of 2 and 3 sections: (0,1) gives (1,0), and (1,2) stays (1,2).
 */
@Stable
fun SectionPosition.next(): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val coercedThis = coerceInContent()
    val (lineIndex, sectionIndex) = coercedThis
    return if (coercedThis == lastPosition) {
        lastPosition
    } else if (sectionIndex < getLineLastSectionIndex(lineIndex)) {
        SectionPosition(lineIndex, sectionIndex + 1)
    } else {
        SectionPosition(lineIndex + 1, 0)
    }
}

context(MeasuredParagraph)
/**
 * Applies next() up to step times and stops early at lastPosition. currentStep starts at -1 so the
 * pre-increment makes the first check 0 < step. Step 0 returns the clamped position. Example with
 * lines of 2 and 3 sections: (0,0) with step 3 gives (1,1).
 */
@Stable
fun SectionPosition.next(step: Int): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    var currentPosition = coerceInContent()
    var currentStep = -1
    while (++currentStep < step && currentPosition != lastPosition) {
        currentPosition = currentPosition.next()
    }
    return currentPosition
}

context(MeasuredParagraph)
/**
 * Mirror of next(): from section 0 it moves to the previous line's last section, and firstPosition
 * is returned unchanged. Example with lines of 2 and 3 sections: (1,0) gives (0,1).
 */
@Stable
fun SectionPosition.previous(): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val coercedThis = coerceInContent()
    val (lineIndex, sectionIndex) = coercedThis
    return if (coercedThis == firstPosition) {
        firstPosition
    } else if (sectionIndex > 0) {
        SectionPosition(lineIndex, sectionIndex - 1)
    } else {
        SectionPosition(lineIndex - 1, getLineLastSectionIndex(lineIndex - 1))
    }
}

context(MeasuredParagraph)
/**
 * Applies previous() up to step times and stops early at firstPosition. Step 0 returns the clamped
 * position.
 */
@Stable
fun SectionPosition.previous(step: Int): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    var currentPosition = coerceInContent()
    var currentStep = -1
    while (++currentStep < step && currentPosition != firstPosition) {
        currentPosition = currentPosition.previous()
    }
    return currentPosition
}

context(MeasuredParagraph)
/**
 * Clamps the line index into the line list, then the section index into that line's sections.
 * Example with lines of 2 and 3 sections: (5,9) becomes (1,2) and (-1,-1) becomes (0,0).
 */
@Stable
fun SectionPosition.coerceInContent(): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val lineIndex = this.lineIndex.coerceIn(0, lines.lastIndex)
    val sectionIndex = this.sectionIndex.coerceIn(0, get(lineIndex).sections.lastIndex)
    return SectionPosition(lineIndex, sectionIndex)
}

context(MeasuredParagraph)
/**
 * Acts as a lower bound: it returns whichever of the two clamped positions comes later.
 */
@Stable
fun SectionPosition.coerceAtNearest(nearest: SectionPosition): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val coercedThis = coerceInContent()
    val coercedNearest = nearest.coerceInContent()
    return if (compareSectionPosition(coercedThis, coercedNearest) >= 0) coercedThis else coercedNearest
}

context(MeasuredParagraph)
/**
 * Acts as an upper bound: it returns whichever of the two clamped positions comes earlier.
 */
@Stable
fun SectionPosition.coerceAtFarthest(farthest: SectionPosition): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val coercedThis = coerceInContent()
    val coercedFarthest = farthest.coerceInContent()
    return if (compareSectionPosition(coercedThis, coercedFarthest) <= 0) coercedThis else coercedFarthest
}

context(MeasuredParagraph)
@Stable
fun SectionPosition.coerceIn(
    nearest: SectionPosition,
    farthest: SectionPosition,
): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val coercedThis = coerceInContent()
    val coercedNearest = nearest.coerceInContent()
    val coercedFarthest = farthest.coerceInContent()
    // The lower bound is checked first, so when nearest is after farthest the result is nearest.
    return if (compareSectionPosition(coercedThis, coercedNearest) < 0) coercedNearest
    else if (compareSectionPosition(coercedThis, coercedFarthest) > 0) coercedFarthest
    else coercedThis
}

context(MeasuredParagraph)
/**
 * Both sides are clamped before comparing, so out-of-range positions compare like their clamped
 * forms. This operator gives the < and > comparisons used in sectionPositionIterator.
 */
@Stable
operator fun SectionPosition.compareTo(other: SectionPosition): Int {
    val coercedThis = coerceInContent()
    val coercedOther = other.coerceInContent()
    return compareSectionPosition(coercedThis, coercedOther)
}

/**
 * Lazy sequence of the sections between two positions, both ends included, built on
 * sectionPositionIterator.
 */
fun MeasuredParagraph.sectionIterator(
    startPosition: SectionPosition = firstPosition,
    endPosition: SectionPosition = lastPosition,
): Iterator<MeasuredParagraph.Line.Section> = iterator {
    for (position in sectionPositionIterator(startPosition, endPosition)) {
        yield(get(position))
    }
}

fun MeasuredParagraph.sectionPositionIterator(
    startPosition: SectionPosition = firstPosition,
    endPosition: SectionPosition = lastPosition,
): Iterator<SectionPosition> = iterator {
    // Yields nothing when start comes after end. Otherwise startPosition is yielded as given, and
    // every later position comes from next() until endPosition is reached.
    if (startPosition > endPosition) return@iterator
    var index = startPosition
    yield(index)
    while (index != endPosition) {
        index = index.next()
        yield(index)
    }
}

// # Primitive & Base
@Stable
fun MeasuredParagraph.getLineStartCharIndex(lineIndex: Int): Int =
    get(lineIndex).range.start

@Stable
fun MeasuredParagraph.getLineEndCharIndex(lineIndex: Int): Int =
    get(lineIndex).range.endExclusive

@Stable
fun MeasuredParagraph.getLineLastSectionIndex(lineIndex: Int): Int =
    get(lineIndex).sections.lastIndex

@Stable
fun MeasuredParagraph.getSectionStartCharIndex(sectionPosition: SectionPosition): Int =
    get(sectionPosition).range.start

@Stable
fun MeasuredParagraph.getSectionEndCharIndex(sectionPosition: SectionPosition): Int =
    get(sectionPosition).range.endExclusive

@Stable
fun MeasuredParagraph.getLineIndexFromCharIndex(charIndex: Int): Int {
    // A line claims charIndex when its range contains it, or when the line ends with a break and
    // charIndex equals its exclusive end, which is the caret spot after the break. The first
    // matching line wins; -1 means no match.
    if (isEmpty) return -1
    return lines.indexOfFirst {
        it.range.contains(charIndex) || it.hasLineBreak && charIndex == it.range.endExclusive
    }
}

@Stable
fun MeasuredParagraph.filterLineIndices(startCharIndex: Int, endCharIndex: Int): List<Int> =
    if (isEmpty || startCharIndex >= endCharIndex) {
        emptyList()
    } else {
        buildList {
            lines.forEachIndexed { index, line ->
                if (rangeIntersects(startCharIndex, endCharIndex, line.range.start, line.range.endExclusive)) {
                    add(index)
                }
            }
        }
    }

@Stable
fun MeasuredParagraph.filterLines(startCharIndex: Int, endCharIndex: Int): List<MeasuredParagraph.Line> =
    if (isEmpty || startCharIndex >= endCharIndex) {
        emptyList()
    } else {
        lines.filter {
            rangeIntersects(startCharIndex, endCharIndex, it.range.start, it.range.endExclusive)
        }
    }

@Stable
fun MeasuredParagraph.filterLines(charRange: IntRange): List<MeasuredParagraph.Line> {
    // Converts the inclusive IntRange to an exclusive end; for example, 2..4 becomes (2, 5).
    return filterLines(charRange.first, charRange.last + 1)
}

@Stable
fun MeasuredParagraph.filterLines(textRange: TextRange): List<MeasuredParagraph.Line> {
    return filterLines(textRange.start, textRange.endExclusive)
}

@Stable
fun MeasuredParagraph.getSectionPositionFromCharIndex(charIndex: Int): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val lineIndex = getLineIndexFromCharIndex(charIndex)
    if (lineIndex == -1) return SectionPosition.Null
    val line = get(lineIndex)
    // Looks for the section whose range holds charIndex. If none does, such as for the index right
    // after the line break, it falls back to the line's last section.
    val sectionIndex = line.sections.indexOfFirst { charIndex in it.range }
    return if (sectionIndex != -1) {
        SectionPosition(lineIndex, sectionIndex)
    } else {
        SectionPosition(lineIndex, line.sections.lastIndex)
    }
}

@Stable
fun MeasuredParagraph.filterSectionPositions(startCharIndex: Int, endCharIndex: Int): List<SectionPosition> =
    if (isEmpty || startCharIndex >= endCharIndex) {
        emptyList()
    } else {
        buildList {
            for (sectionPosition in sectionPositionIterator()) {
                val section = get(sectionPosition)
                if (rangeIntersects(startCharIndex, endCharIndex, section.range.start, section.range.endExclusive)) {
                    add(sectionPosition)
                }
            }
        }
    }

@Stable
fun MeasuredParagraph.filterSections(startCharIndex: Int, endCharIndex: Int): List<MeasuredParagraph.Line.Section> =
    if (isEmpty || startCharIndex >= endCharIndex) {
        emptyList()
    } else {
        buildList {
            for (section in sectionIterator()) {
                if (rangeIntersects(startCharIndex, endCharIndex, section.range.start, section.range.endExclusive)) {
                    add(section)
                }
            }
        }
    }

@Stable
fun MeasuredParagraph.filterSections(charRange: IntRange): List<MeasuredParagraph.Line.Section> {
    return filterSections(charRange.first, charRange.last + 1)
}

@Stable
fun MeasuredParagraph.filterSections(textRange: TextRange): List<MeasuredParagraph.Line.Section> {
    return filterSections(textRange.start, textRange.endExclusive)
}

/**
 * Horizontal start of the line from the paragraph's text alignment. Example with paragraph width
 * 100 and line width 60: Left gives 0, Center gives 20, Right gives 40.
 */
@Stable
fun MeasuredParagraph.getLineLeftOffset(lineIndex: Int): Float {
    val remainingSpace = measuredSize.width - get(lineIndex).measuredSize.width
    return when (displayParagraph.paragraphStyle.textAlignOrDefault) {
        TextAlign.Left -> 0f
        TextAlign.Center -> remainingSpace / 2
        TextAlign.Right -> remainingSpace
    }
}

/**
 * Gap between the line's right edge and the paragraph's right edge. With the same numbers: Left
 * gives 40, Center gives 20, Right gives 0.
 */
@Stable
fun MeasuredParagraph.getLineRightOffset(lineIndex: Int): Float {
    val remainingSpace = measuredSize.width - get(lineIndex).measuredSize.width
    return when (displayParagraph.paragraphStyle.textAlignOrDefault) {
        TextAlign.Left -> remainingSpace
        TextAlign.Center -> remainingSpace / 2
        TextAlign.Right -> 0f
    }
}

@Stable
fun MeasuredParagraph.getLineTopOffset(lineIndex: Int): Float {
    val lineSpace = displayParagraph.paragraphStyle.lineSpaceOrDefault
    var sum = 0f
    for (line in lines.subList(0, lineIndex)) {
        sum += line.measuredSize.height + lineSpace
    }
    return sum
}

/**
 * Sums the height plus line spacing of every line after lineIndex, so it gives 0 for the last
 * line.
 */
@Stable
fun MeasuredParagraph.getLineBottomOffset(lineIndex: Int): Float {
    val lineSpace = displayParagraph.paragraphStyle.lineSpaceOrDefault
    var sum = 0f
    for (line in lines.subList(lineIndex + 1, lines.size)) {
        sum += line.measuredSize.height + lineSpace
    }
    return sum
}

/**
 * The line's left offset plus the widths of the sections before this one. A Null position fails
 * require with IllegalArgumentException.
 */
@Stable
fun MeasuredParagraph.getSectionLeftOffset(sectionPosition: SectionPosition): Float {
    require(sectionPosition.isNotNull()) { "Cannot assess the position of SectionPosition.Null" }
    val (lineIndex, sectionIndex) = sectionPosition
    val lineLeftOffset = getLineLeftOffset(lineIndex)
    var localSectionLeftOffset = 0f
    val line = get(lineIndex)
    for (section in line.sections.subList(0, sectionIndex)) {
        localSectionLeftOffset += section.measuredSize.width
    }
    return lineLeftOffset + localSectionLeftOffset
}

/**
 * The line's right gap plus the widths of the sections after this one.
 */
@Stable
fun MeasuredParagraph.getSectionRightOffset(sectionPosition: SectionPosition): Float {
    require(sectionPosition.isNotNull()) { "Cannot assess the position of SectionPosition.Null" }
    val (lineIndex, sectionIndex) = sectionPosition
    val lineRightOffset = getLineRightOffset(lineIndex)
    var localSectionRightOffset = 0f
    val line = get(lineIndex)
    for (section in line.sections.subList(sectionIndex + 1, line.sections.size)) {
        localSectionRightOffset += section.measuredSize.width
    }
    return lineRightOffset + localSectionRightOffset
}

/**
 * Sections are bottom-aligned, so the top is the line top plus the line height minus the section
 * height. For example, line height 20 and section height 14 add 6.
 */
@Stable
fun MeasuredParagraph.getSectionTopOffset(sectionPosition: SectionPosition): Float {
    require(sectionPosition.isNotNull()) { "Cannot assess the position of SectionPosition.Null" }
    val (lineIndex, sectionIndex) = sectionPosition
    val lineTopOffset = getLineTopOffset(lineIndex)
    val line = get(lineIndex)
    val localSectionTopOffset = line.measuredSize.height - line.get(sectionIndex).measuredSize.height
    return lineTopOffset + localSectionTopOffset
}

/**
 * Sections share their line's bottom, so this is the line's bottom offset.
 */
@Stable
fun MeasuredParagraph.getSectionBottomOffset(sectionPosition: SectionPosition): Float {
    require(sectionPosition.isNotNull()) { "Cannot assess the position of SectionPosition.Null" }
    return getLineBottomOffset(sectionPosition.lineIndex)
}

@Stable
fun MeasuredParagraph.getLineIndexFromOffsetApproximately(verticalOffset: Float): Int {
    if (isEmpty) return -1
    // Offsets above the paragraph map to the first line and offsets below it to the last line.
    if (verticalOffset <= 0f) return 0
    if (verticalOffset >= measuredSize.height) return lines.lastIndex
    // else: 0 < offset < paragraphHeight
    // Each line owns half of the line space above and below it
    val halfLineSpace = displayParagraph.paragraphStyle.lineSpaceOrDefault / 2
    var heightAccumulator = 0f
    for (lineIndex in lines.indices) {
        val lineHeight = get(lineIndex).measuredSize.height
        val lineUpBound = heightAccumulator - halfLineSpace
        val lineBottomBound = heightAccumulator + lineHeight + halfLineSpace
        if (verticalOffset in lineUpBound..lineBottomBound) return lineIndex
        heightAccumulator += (lineHeight + halfLineSpace * 2)
    }
    error("Unreachable code")
}

@Stable
fun MeasuredParagraph.getLineIndexFromOffsetExactly(verticalOffset: Float): Int {
    if (isEmpty || verticalOffset !in 0f..measuredSize.height) return -1
    // else: 0 <= offset <= paragraphHeight
    val lineSpace = displayParagraph.paragraphStyle.lineSpaceOrDefault
    var heightAccumulator = 0f
    for (lineIndex in lines.indices) {
        val lineHeight = get(lineIndex).measuredSize.height
        if (verticalOffset in heightAccumulator..(heightAccumulator + lineHeight)) return lineIndex
        heightAccumulator += (lineHeight + lineSpace)
    }
    return -1
}

@Stable
fun MeasuredParagraph.getSectionPositionFromOffsetApproximately(offset: FloatOffset): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val lineIndex = getLineIndexFromOffsetApproximately(offset.y)
    val sections = get(lineIndex).sections
    val x = offset.x
    // Picks the first section whose running right edge reaches x. An x past the sum of all widths
    // gives the line's last section.
    var widthAccumulator = 0f
    for ((sectionIndex, section) in sections.withIndex()) {
        widthAccumulator += section.measuredSize.width
        if (x <= widthAccumulator) return SectionPosition(lineIndex, sectionIndex)
    }
    return SectionPosition(lineIndex, sections.lastIndex)
}

@Stable
fun MeasuredParagraph.getSectionPositionFromOffsetExactly(offset: FloatOffset): SectionPosition {
    if (isEmpty) return SectionPosition.Null
    val (x, y) = offset
    val lineIndex = getLineIndexFromOffsetExactly(y)
    if (lineIndex == -1) return SectionPosition.Null
    var widthAccumulator = 0f
    val line = get(lineIndex)
    val lineHeight = line.measuredSize.height
    // Switches to line-local coordinates so alignment and line top drop out. A hit then needs x
    // within a section's width and y within the section's bottom-aligned box; otherwise the result
    // is Null.
    val lineLocalX = x - getLineLeftOffset(lineIndex)
    val lineLocalY = y - getLineTopOffset(lineIndex)
    for ((sectionIndex, section) in line.sections.withIndex()) {
        val (sectionWidth, sectionHeight) = section.measuredSize
        if (lineLocalX <= widthAccumulator + sectionWidth) {
            return if (lineHeight - sectionHeight <= lineLocalY && lineLocalY <= lineHeight) {
                SectionPosition(lineIndex, sectionIndex)
            } else {
                SectionPosition.Null
            }
        }
        widthAccumulator += sectionWidth
    }
    return SectionPosition.Null
}

/**
 * Get the char index of the entire text closest to the offset.
 * Return -1 when the text is completely empty.
 */
@Stable
fun MeasuredParagraph.getCharIndexFromOffsetApproximately(offset: FloatOffset): Int {
    // An empty text returns -1 even if lines exist.
    if (displayPlainText.isEmpty()) return -1

    var widthAccumulator: Float
    val lineIndex = getLineIndexFromOffsetApproximately(offset.y)
    val line = get(lineIndex)
    val lineLocalX = offset.x - getLineLeftOffset(lineIndex)
    // Points left of the line snap to the line's first character.
    if (lineLocalX < 0) return line.range.start
    if (lineLocalX <= line.measuredSize.width) {
        widthAccumulator = 0f
        for (section in line.sections) {
            val sectionWidth = section.measuredSize.width
            // Skips whole sections left of x and sections with empty ranges. The first section
            // reaching x is measured with its own span style, and the local index is shifted by
            // section.range.start.
            if (lineLocalX > widthAccumulator + sectionWidth || section.range.isEmpty()) {
                widthAccumulator += sectionWidth
            } else {
                return StyledTextMeasurer.getIndexByWidth(
                    lineLocalX - widthAccumulator,
                    displayPlainText.substring(section.range),
                    section.spanStyle,
                )[0] + section.range.start
            }
        }
    }
    // Points right of the text land after the line's end when the line ends with a break or has an
    // empty range. Otherwise they land on the last character, endExclusive - 1.
    return if (line.hasLineBreak || line.range.isEmpty()) {
        line.range.endExclusive
    } else {
        line.range.endExclusive - 1
    }
}

/**
 * Get the char index of the entire text closest to the offset.
 * Return -1 if the offset is not on any text.
 */
@Stable
fun MeasuredParagraph.getCharIndexFromOffsetExactly(offset: FloatOffset): Int {
    // Returns -1 for an empty text.
    if (displayPlainText.isEmpty()) return -1

    var widthAccumulator: Float
    val (x, y) = offset
    val lineIndex = getLineIndexFromOffsetExactly(y)
    if (lineIndex == -1) return -1
    val line = get(lineIndex)
    val lineLocalX = x - getLineLeftOffset(lineIndex)
    // Points left or right of the line's own width return -1 instead of snapping.
    if (lineLocalX !in 0f..line.measuredSize.width) return -1
    val lineHeight = line.measuredSize.height
    val lineLocalY = y - getLineTopOffset(lineIndex)
    widthAccumulator = 0f
    for (section in line.sections) {
        val (sectionWidth, sectionHeight) = section.measuredSize
        if (lineLocalX <= widthAccumulator + sectionWidth) {
            // Inside the section's width but above its bottom-aligned box returns -1; inside the
            // box, the character comes from the measured width.
            return if (lineHeight - sectionHeight <= lineLocalY && lineLocalY <= lineHeight) {
                val localOffset = StyledTextMeasurer.getIndexByWidth(
                    lineLocalX - widthAccumulator,
                    displayPlainText.substring(section.range),
                    section.spanStyle,
                )[0]
                section.range.start + localOffset
            } else {
                -1
            }
        }
        widthAccumulator += sectionWidth
    }
    return -1
}

/**
 * Lexicographic order: line index first, then section index within the same line.
 */
private fun compareSectionPosition(first: SectionPosition, second: SectionPosition): Int {
    val lineIndexComparison = first.lineIndex.compareTo(second.lineIndex)
    return if (lineIndexComparison != 0) {
        lineIndexComparison
    } else {
        first.sectionIndex.compareTo(second.sectionIndex)
    }
}
