package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.fork.InternalForkApi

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
     * With no lines, both firstPosition and lastPosition are SectionPosition.Null. Otherwise they
     * point at the first and last sections.
     */
    @Stable
    public val firstPosition: SectionPosition = if (lines.isNotEmpty()) {
        SectionPosition(0, 0)
    } else {
        SectionPosition.Null
    }

    @Stable
    public val lastPosition: SectionPosition = if (lines.isNotEmpty()) {
        // sections.lastIndex is never -1 here because Line rejects an empty sections list.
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
        // Both indices must be valid. An out-of-range line or section index throws from the List
        // lookup.
        return get(sectionPosition.lineIndex)[sectionPosition.sectionIndex]
    }

    /**
     * Equality compares only the four constructor properties. firstPosition and lastPosition are
     * derived from lines, so they need no separate check.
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
     * Combines the same four properties as equals with the multiplier 31, so equal paragraphs hash
     * equally.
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
     * One laid-out line of the paragraph, made of its styled sections.
     */
    @Immutable
    public class Line @InternalForkApi public constructor(
        public val range: TextRange,

        public val sections: List<Section>,

        public val measuredSize: FloatSize,

        public val hasLineBreak: Boolean,
    ) {
        /**
         * Every line holds at least one section, and lastPosition relies on this.
         */
        init {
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
            /**
             * spanStyle takes part in equality, so two sections with the same range and size but
             * different styles are not equal.
             */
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
         * Sentinel index. -1 lies outside every valid list index.
         */
        public const val NullIndex: Int = -1

        /**
         * A shared instance with no lines and zero size, so its first and last positions are
         * SectionPosition.Null.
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
