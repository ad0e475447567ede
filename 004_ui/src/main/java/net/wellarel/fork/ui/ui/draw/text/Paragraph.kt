package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.util.fastAny
import androidx.compose.ui.util.fastFilter
import androidx.compose.ui.util.fastMap

@Immutable
class Paragraph(
    val plainText: String,
    val spanStyles: List<Ranged<SpanStyle>> = emptyList(),
    val paragraphStyle: ParagraphStyle = ParagraphStyle.default,
    val info: List<Ranged<Info>> = emptyList(),
) : CharSequence {
    override val length: Int
        get() = plainText.length

    override fun get(index: Int): Char {
        return plainText[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): Paragraph {
        // An empty slice returns the shared Empty, which has the default ParagraphStyle, not this
        // paragraph's style.
        require(startIndex <= endIndex)
        if (startIndex == 0 && endIndex == length) {
            return this
        } else if (startIndex == endIndex) {
            // The empty-range path never calls substring, so its bounds are checked here. Index
            // length itself is allowed, which gives an empty tail.
            if (startIndex !in 0..length) {
                throw StringIndexOutOfBoundsException(startIndex)
            }
            return Empty
        }

        return Paragraph(
            plainText = plainText.substring(startIndex = startIndex, endIndex = endIndex),
            spanStyles = spanStyles.filterInRange(startInclusive = startIndex, endExclusive = endIndex),
            paragraphStyle = paragraphStyle,
            info = info.filterInRange(startInclusive = startIndex, endExclusive = endIndex),
        )
    }

    @Stable
    fun subSequence(range: IntRange): Paragraph {
        // Converts an inclusive IntRange to an exclusive end. For example, 2..4 becomes [2, 5),
        // and an empty range such as 5..4 becomes [5, 5).
        return subSequence(startIndex = range.first, endIndex = range.last + 1)
    }

    @Stable
    fun subSequence(range: TextRange): Paragraph {
        return subSequence(startIndex = range.start, endIndex = range.endExclusive)
    }

    @Stable
    operator fun plus(plainText: String): Paragraph {
        // Text appended at the end leaves existing ranges valid, because they count from the
        // start. No span or info is extended over the new text.
        return copy(plainText = this.plainText + plainText)
    }

    @Stable
    operator fun plus(other: Paragraph): Paragraph {
        // Other's ranges are shifted past this text. With length 5, a span [0, 3) in other becomes
        // [5, 8). Other's paragraphStyle is dropped and this one is kept.
        val otherSpanStyles = other.spanStyles.offset(indexOffset = length)
        val otherInfo = other.info.offset(indexOffset = length)
        return Paragraph(
            plainText = plainText + other.plainText,
            spanStyles = spanStyles + otherSpanStyles,
            paragraphStyle = paragraphStyle,
            info = info + otherInfo,
        )
    }

    @Stable
    fun subSequenceStrictly(startIndex: Int, endIndex: Int): Paragraph {
        require(startIndex <= endIndex) { "Bad range [$startIndex, $endIndex)" }
        // The checks match subSequence. Only the range filtering differs, using coerceInRange
        // instead of filterInRange.
        if (startIndex == 0 && endIndex == length) {
            return this
        } else if (startIndex == endIndex) {
            if (startIndex !in 0..length) {
                throw StringIndexOutOfBoundsException(startIndex)
            }
            return Empty
        }

        return Paragraph(
            plainText = plainText.substring(startIndex = startIndex, endIndex = endIndex),
            spanStyles = spanStyles.coerceInRange(startInclusive = startIndex, endExclusive = endIndex),
            paragraphStyle = paragraphStyle,
            info = info.coerceInRange(startInclusive = startIndex, endExclusive = endIndex),
        )
    }

    @Stable
    fun subSequenceStrictly(range: IntRange): Paragraph {
        return subSequenceStrictly(startIndex = range.first, endIndex = range.last + 1)
    }

    @Stable
    fun subSequenceStrictly(range: TextRange): Paragraph {
        return subSequenceStrictly(startIndex = range.start, endIndex = range.endExclusive)
    }

    @Stable
    fun removeRange(startIndex: Int, endIndex: Int): Paragraph {
        require(startIndex <= endIndex) { "Bad range [$startIndex, $endIndex)" }
        // Removing everything yields the shared Empty, so this paragraph's style is not kept.
        if (startIndex == 0 && endIndex == length) {
            return Empty
        } else if (startIndex == endIndex) {
            if (startIndex !in 0..length) {
                throw StringIndexOutOfBoundsException(startIndex)
            }
            return this
        }

        return Paragraph(
            plainText = plainText.removeRange(startIndex = startIndex, endIndex = endIndex).toString(),
            spanStyles = spanStyles.removeRange(startIndex = startIndex, endIndex = endIndex),
            paragraphStyle = paragraphStyle,
            info = info.removeRange(startIndex = startIndex, endIndex = endIndex),
        )
    }

    @Stable
    fun removeRange(range: IntRange): Paragraph {
        return removeRange(startIndex = range.first, endIndex = range.last + 1)
    }

    @Stable
    fun removeRange(range: TextRange): Paragraph {
        return removeRange(startIndex = range.start, endIndex = range.endExclusive)
    }

    @Stable
    fun hasInfo(charIndex: Int, expectedId: String? = null): Boolean {
        // A single character is the one-wide range [charIndex, charIndex + 1).
        return hasInfo(startIndex = charIndex, endIndex = charIndex + 1, expectedId = expectedId)
    }

    @Stable
    fun hasInfo(startIndex: Int, endIndex: Int, expectedId: String? = null): Boolean {
        // A null expectedId matches any id. Otherwise both an overlapping range and an equal id
        // are required.
        return info.fastAny {
            rangeIntersects(
                startA = startIndex,
                endA = endIndex,
                startB = it.startIndex,
                endB = it.endIndex,
            ) && (expectedId == null || it.item.id == expectedId)
        }
    }

    @Stable
    fun getInfo(charIndex: Int, expectedId: String? = null): List<Info> {
        return getInfo(startIndex = charIndex, endIndex = charIndex + 1, expectedId = expectedId)
    }

    @Stable
    fun getInfo(startIndex: Int, endIndex: Int, expectedId: String? = null): List<Info> {
        // The result follows the order of the info list, and it keeps duplicates when several
        // ranges carry equal Info.
        return info.fastFilter {
            rangeIntersects(
                startA = startIndex,
                endA = endIndex,
                startB = it.startIndex,
                endB = it.endIndex,
            ) && (expectedId == null || it.item.id == expectedId)
        }.fastMap { it.item }
    }

    @Stable
    fun getInfo(range: IntRange, expectedId: String? = null): List<Info> {
        return getInfo(startIndex = range.first, endIndex = range.last + 1, expectedId = expectedId)
    }

    @Stable
    fun getInfo(range: TextRange, expectedId: String? = null): List<Info> {
        return getInfo(startIndex = range.start, endIndex = range.endExclusive, expectedId = expectedId)
    }

    @Stable
    fun copy(
        plainText: String = this.plainText,
        spanStyles: List<Ranged<SpanStyle>> = this.spanStyles,
        paragraphStyle: ParagraphStyle = this.paragraphStyle,
        info: List<Ranged<Info>> = this.info,
    ): Paragraph {
        return Paragraph(
            plainText = plainText,
            spanStyles = spanStyles,
            paragraphStyle = paragraphStyle,
            info = info,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Paragraph) return false

        if (plainText != other.plainText) return false
        if (spanStyles != other.spanStyles) return false
        if (paragraphStyle != other.paragraphStyle) return false
        if (info != other.info) return false

        return true
    }

    /**
     * This combines the same four fields that equals compares, so equal paragraphs hash alike.
     */
    override fun hashCode(): Int {
        var result = plainText.hashCode()
        result = 31 * result + spanStyles.hashCode()
        result = 31 * result + paragraphStyle.hashCode()
        result = 31 * result + info.hashCode()
        return result
    }

    override fun toString(): String {
        // Only the text is returned, so string conversion drops styles and info.
        return plainText
    }

    @Immutable
    class Info(
        val id: String,
        val content: String,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Info) return false

            if (id != other.id) return false
            if (content != other.content) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + content.hashCode()
            return result
        }

        override fun toString(): String {
            return "Info(id='$id', content='$content')"
        }
    }

    @Immutable
    class Ranged<T>(
        val startIndex: Int,
        val endIndex: Int,
        val item: T,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Ranged<*>) return false

            if (startIndex != other.startIndex) return false
            if (endIndex != other.endIndex) return false
            if (item != other.item) return false

            return true
        }

        override fun hashCode(): Int {
            var result = startIndex
            result = 31 * result + endIndex
            // item may be null. A null item hashes as 0.
            result = 31 * result + (item?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Ranged(startIndex=$startIndex, endIndex=$endIndex, item=$item)"
        }
    }

    @Suppress("unused")
    class Builder {
        private val plainTextBuilder = StringBuilder()
        private val spanStylesBuilder = mutableListOf<Ranged<SpanStyle>>()
        private val spanStylesStack = ArrayDeque<RangedStart<SpanStyle>>()
        private val infoBuilder = mutableListOf<Ranged<Info>>()
        private val infoStack = ArrayDeque<RangedStart<Info>>()

        var lineSpace: Float? = null
        var textAlign: TextAlign? = null

        fun append(paragraph: Paragraph) {
            // Ranges of the appended paragraph start where the current text ends
            val indexOffset = plainTextBuilder.length
            plainTextBuilder.append(paragraph.plainText)
            spanStylesBuilder.addAll(paragraph.spanStyles.offset(indexOffset = indexOffset))
            infoBuilder.addAll(paragraph.info.offset(indexOffset = indexOffset))
        }

        fun append(c: Char) {
            plainTextBuilder.append(c)
        }

        fun append(charSequence: CharSequence) {
            plainTextBuilder.append(charSequence)
        }

        fun addSpanStyle(spanStyle: SpanStyle, startIndex: Int, endIndex: Int) {
            // The indices are stored as given and are not checked against the text length.
            spanStylesBuilder += Ranged(
                startIndex = startIndex,
                endIndex = endIndex,
                item = spanStyle,
            )
        }

        fun addInfo(info: Info, startIndex: Int, endIndex: Int) {
            infoBuilder += Ranged(
                startIndex = startIndex,
                endIndex = endIndex,
                item = info,
            )
        }

        fun addInfo(id: String, content: String, startIndex: Int, endIndex: Int) {
            addInfo(Info(id = id, content = content), startIndex = startIndex, endIndex = endIndex)
        }

        fun pushSpanStyle(spanStyle: SpanStyle) {
            spanStylesStack += RangedStart(startIndex = plainTextBuilder.length, item = spanStyle)
        }

        fun popSpanStyle() {
            // Popping with nothing pushed does nothing. Pops close the most recent push first, so
            // nested styles must be closed inner-first.
            val rangedSpanStyle = spanStylesStack.removeLastOrNull() ?: return
            val endIndex = plainTextBuilder.length
            // If no text was appended between the push and the pop, the range would be
            // zero-length, so it is discarded.
            if (endIndex != rangedSpanStyle.startIndex) {
                spanStylesBuilder += Ranged(
                    startIndex = rangedSpanStyle.startIndex,
                    endIndex = endIndex,
                    item = rangedSpanStyle.item,
                )
            }
        }

        fun pushInfo(info: Info) {
            infoStack += RangedStart(startIndex = plainTextBuilder.length, item = info)
        }

        fun pushInfo(id: String, content: String) {
            pushInfo(Info(id = id, content = content))
        }

        fun popInfo() {
            val rangedInfo = infoStack.removeLastOrNull() ?: return
            val endIndex = plainTextBuilder.length
            // Zero-length info ranges are discarded, the same as span styles.
            if (endIndex != rangedInfo.startIndex) {
                infoBuilder += Ranged(
                    startIndex = rangedInfo.startIndex,
                    endIndex = endIndex,
                    item = rangedInfo.item,
                )
            }
        }

        fun build(): Paragraph {
            // Pushes that were never popped are ignored here, because only completed ranges reach
            // the result. toList copies the lists, so later builder calls do not change a built
            // Paragraph.
            return Paragraph(
                plainText = plainTextBuilder.toString(),
                spanStyles = spanStylesBuilder.toList(),
                paragraphStyle = ParagraphStyle(lineSpace = lineSpace, textAlign = textAlign),
                info = infoBuilder.toList(),
            )
        }

        private class RangedStart<T>(
            val startIndex: Int,
            val item: T,
        )
    }

    companion object {
        @Stable
        val Empty: Paragraph = Paragraph(plainText = "")
    }
}
