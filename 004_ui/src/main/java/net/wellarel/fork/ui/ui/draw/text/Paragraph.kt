/*
 * Holds immutable styled text: a plain string, lists of Ranged span styles and Ranged Info entries
 * whose indices point into that string, and one ParagraphStyle for the whole text. Operations such
 * as subSequence, removeRange, plus and split build new Paragraphs by cutting the string and
 * passing the range lists through the extension functions at the bottom, which filter, clamp,
 * shift or drop ranges. Paragraph.Builder assembles text step by step: each push records where a
 * range starts, and the matching pop closes it at the current text length, so pushes and pops must
 * pair in nested order. The inline helpers wrap a block in one such push and pop.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.util.fastAny
import androidx.compose.ui.util.fastFilter
import androidx.compose.ui.util.fastMap
import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color

/**
 * Implements CharSequence over plainText, so length, get and toString see only the characters.
 * Equality covers the text, both range lists and the paragraph style.
 */
@Immutable
class Paragraph(
    val plainText: String,
    val spanStyles: List<Ranged<SpanStyle>> = emptyList(),
    val paragraphStyle: ParagraphStyle = ParagraphStyle.Default,
    val info: List<Ranged<Info>> = emptyList(),
) : CharSequence {
    override val length: Int
        get() = plainText.length

    override fun get(index: Int): Char {
        return plainText[index]
    }

    /**
     * Cuts the text with substring and keeps every span and info entry that rangeIntersects
     * reports as touching [startIndex, endIndex), through filterInRange. A range covering the
     * whole text returns this instance. An empty range is checked against 0..length and returns
     * the shared Empty. For example, with a length of 5, (5, 5) gives Empty and (6, 6) throws.
     */
    override fun subSequence(startIndex: Int, endIndex: Int): Paragraph {
        require(startIndex <= endIndex)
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
            spanStyles = spanStyles.filterInRange(startIndex = startIndex, endIndex = endIndex),
            paragraphStyle = paragraphStyle,
            info = info.filterInRange(startIndex = startIndex, endIndex = endIndex),
        )
    }

    @Stable
    fun subSequence(range: IntRange): Paragraph {
        // IntRange is inclusive, so its last index is raised by one to make an exclusive end: 2..4
        // becomes [2, 5). A reversed range such as 3..2 becomes the empty range (3, 3).
        return subSequence(startIndex = range.first, endIndex = range.last + 1)
    }

    @Stable
    fun subSequence(range: TextRange): Paragraph {
        return subSequence(startIndex = range.start, endIndex = range.endExclusive)
    }

    @Stable
    operator fun plus(plainText: String): Paragraph {
        // The ranges are kept unchanged, because the new characters go after every existing index.
        return copy(plainText = this.plainText + plainText)
    }

    @Stable
    operator fun plus(other: Paragraph): Paragraph {
        // Ranges from other are shifted by this paragraph's length so they still cover the same
        // characters. With this = "ab" and a span [0, 1) in other, the span becomes [2, 3). The
        // result keeps only this paragraph's style.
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
            spanStyles = spanStyles.coerceInRange(startIndex = startIndex, endIndex = endIndex),
            paragraphStyle = paragraphStyle,
            info = info.coerceInRange(startIndex = startIndex, endIndex = endIndex),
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

    /**
     * Cuts the paragraph at every character that matches predicate and drops those characters.
     * Like String.split, delimiters next to each other or at an end give empty pieces: "a\nb\n"
     * split at line feeds gives "a", "b" and "". Each piece is made by subSequence.
     */
    @Stable
    fun split(predicate: (Char) -> Boolean): List<Paragraph> {
        val pieces = ArrayList<Paragraph>()
        var pieceStart = 0
        // Empty text skips the loop, so the call at the end returns a single piece, which is this
        // instance.
        for (index in plainText.indices) {
            if (predicate(plainText[index])) {
                pieces += subSequence(startIndex = pieceStart, endIndex = index)
                pieceStart = index + 1
            }
        }
        pieces += subSequence(startIndex = pieceStart, endIndex = length)
        return pieces
    }

    @Stable
    fun hasInfo(charIndex: Int, expectedId: String? = null): Boolean {
        // Uses the one-character range [charIndex, charIndex + 1). A null expectedId accepts an
        // entry with any id.
        return hasInfo(startIndex = charIndex, endIndex = charIndex + 1, expectedId = expectedId)
    }

    @Stable
    fun hasInfo(startIndex: Int, endIndex: Int, expectedId: String? = null): Boolean {
        // Returns true at the first Info entry whose range rangeIntersects the query and whose id
        // matches when expectedId is given.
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
        // Filters in list order and then drops the ranges, so callers get the Info values in the
        // order they were added, without knowing where each one lies.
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

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, using the usual multiply-by-31
        // pattern, so equal paragraphs hash alike.
        var result = plainText.hashCode()
        result = 31 * result + spanStyles.hashCode()
        result = 31 * result + paragraphStyle.hashCode()
        result = 31 * result + info.hashCode()
        return result
    }

    override fun toString(): String {
        // Returns the characters only, so string templates and concatenation lose every style and
        // Info range.
        return plainText
    }

    /**
     * Pairs a string id with string content. The id is what hasInfo and getInfo match against
     * expectedId. Two entries are equal when both strings match.
     */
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

    /**
     * Attaches an item to the character range from startIndex to endIndex. The TextRange overloads
     * map endExclusive to endIndex, so the end is treated as exclusive. The constructor does not
     * check that start is at most end or that the range lies inside the text.
     */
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
            // The item may be null because T has no bound, so null hashes as 0.
            result = 31 * result + (item?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Ranged(startIndex=$startIndex, endIndex=$endIndex, item=$item)"
        }
    }

    /**
     * Collects text and ranges in mutable buffers until build. The two stacks hold ranges that a
     * push has opened and no pop has closed yet; build ignores them.
     */
    @Suppress("unused")
    class Builder {
        private val plainTextBuilder = StringBuilder()
        private val spanStylesBuilder = mutableListOf<Ranged<SpanStyle>>()
        private val spanStylesStack = ArrayDeque<RangedStart<SpanStyle>>()
        private val infoBuilder = mutableListOf<Ranged<Info>>()
        private val infoStack = ArrayDeque<RangedStart<Info>>()

        /**
         * Both stay null unless set, and build passes them into the ParagraphStyle of the result.
         */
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

        /**
         * A Paragraph whose static type is only CharSequence resolves to this overload, so only
         * its characters are added and its ranges are lost.
         */
        fun append(charSequence: CharSequence) {
            plainTextBuilder.append(charSequence)
        }

        /**
         * Adds a range at explicit indices with no check against the text built so far, so a range
         * may point past the current end.
         */
        fun addSpanStyle(spanStyle: SpanStyle, startIndex: Int, endIndex: Int) {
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
            // Records only the start, which is the current text length. The end is fixed by the
            // matching popSpanStyle.
            spanStylesStack += RangedStart(startIndex = plainTextBuilder.length, item = spanStyle)
        }

        fun popSpanStyle() {
            // Closes the most recently pushed style, LIFO, at the current text length. A pop on an
            // empty stack does nothing. A style that covered no characters is dropped. For
            // example: push A at 0, append "ab", push B at 2, append "c", pop, pop. This gives B
            // [2, 3) and then A [0, 3), so inner ranges come before outer ones in the list.
            val rangedSpanStyle = spanStylesStack.removeLastOrNull() ?: return
            val endIndex = plainTextBuilder.length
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
            // Works like popSpanStyle for Info entries: LIFO, a no-op on an empty stack, and empty
            // ranges are skipped.
            val rangedInfo = infoStack.removeLastOrNull() ?: return
            val endIndex = plainTextBuilder.length
            if (endIndex != rangedInfo.startIndex) {
                infoBuilder += Ranged(
                    startIndex = rangedInfo.startIndex,
                    endIndex = endIndex,
                    item = rangedInfo.item,
                )
            }
        }

        fun build(): Paragraph {
            // toList copies the buffers, so the builder can keep changing without affecting the
            // Paragraph it returned. Ranges still open on the stacks are not included.
            return Paragraph(
                plainText = plainTextBuilder.toString(),
                spanStyles = spanStylesBuilder.toList(),
                paragraphStyle = ParagraphStyle(lineSpace = lineSpace, textAlign = textAlign),
                info = infoBuilder.toList(),
            )
        }

        /**
         * Holds a start index and its item until a pop supplies the end.
         */
        private class RangedStart<T>(
            val startIndex: Int,
            val item: T,
        )
    }

    companion object {
        /**
         * Shared empty paragraph that uses the default styles, returned by subSequence-style cuts
         * of zero length and by removing all the text.
         */
        @Stable
        val Empty: Paragraph = Paragraph(plainText = "")
    }
}

@Stable
public inline fun Paragraph(block: Paragraph.Builder.() -> Unit): Paragraph {
    val builder = Paragraph.Builder()
    builder.block()
    return builder.build()
}

public inline fun Paragraph.Builder.withSpanStyle(
    spanStyle: SpanStyle,
    block: Paragraph.Builder.() -> Unit,
) {
    // Every character appended inside block gets spanStyle. Nested wrappers add separate
    // overlapping ranges rather than merging styles.
    pushSpanStyle(spanStyle)
    block()
    popSpanStyle()
}

context(Paragraph.Builder)
/**
 * With a Builder in context, lets a SpanStyle value be called with a block, as a shorter form of
 * withSpanStyle.
 */
public inline operator fun SpanStyle.invoke(
    block: Paragraph.Builder.() -> Unit,
) {
    this@Builder.pushSpanStyle(this)
    this@Builder.block()
    this@Builder.popSpanStyle()
}

public inline fun Paragraph.Builder.withColor(
    color: Color,
    block: Paragraph.Builder.() -> Unit,
) {
    // Wraps the color in a SpanStyle that sets only the color, so other attributes come from other
    // ranges.
    pushSpanStyle(SpanStyle(color = color))
    block()
    popSpanStyle()
}

context(Paragraph.Builder)
public inline operator fun Color.invoke(
    block: Paragraph.Builder.() -> Unit,
) {
    // With a Builder in context, lets a Color be called with a block, which is the same as
    // withColor.
    this@Builder.pushSpanStyle(SpanStyle(color = this))
    this@Builder.block()
    this@Builder.popSpanStyle()
}

public inline fun Paragraph.Builder.withFontSize(
    fontSize: Int,
    block: Paragraph.Builder.() -> Unit,
) {
    // Like withColor, this pushes a SpanStyle that sets only fontSize.
    pushSpanStyle(SpanStyle(fontSize = fontSize))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withFont(
    font: class_2960,
    block: Paragraph.Builder.() -> Unit,
) {
    // Like withColor, this pushes a SpanStyle that sets only font.
    pushSpanStyle(SpanStyle(font = font))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withFeature(
    feature: TextFeature,
    block: Paragraph.Builder.() -> Unit,
) {
    // One feature per pushed span. Nest several wrappers to combine features.
    pushSpanStyle(SpanStyle(feature = feature))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.bold(
    block: Paragraph.Builder.() -> Unit,
) {
    // Shortcut for withFeature with TextFeature.Bold. The next four helpers follow the same
    // pattern with their own TextFeature.
    pushSpanStyle(SpanStyle(feature = TextFeature.Bold))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.italic(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.Italic))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.underline(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.Underline))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.lineThrough(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.LineThrough))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.obfuscated(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.Obfuscated))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withShadow(
    shadow: TextShadow,
    block: Paragraph.Builder.() -> Unit,
) {
    // Like withColor, this pushes a SpanStyle that sets only shadow.
    pushSpanStyle(SpanStyle(shadow = shadow))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withInfo(
    info: Paragraph.Info,
    block: Paragraph.Builder.() -> Unit,
) {
    // Every character appended inside block is covered by info. The range is dropped if block
    // appends nothing.
    pushInfo(info)
    block()
    popInfo()
}

public inline fun Paragraph.Builder.withInfo(
    id: String,
    content: String,
    block: Paragraph.Builder.() -> Unit,
) {
    pushInfo(id, content)
    block()
    popInfo()
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.filterInRange(
    startIndex: Int,
    endIndex: Int,
): List<Paragraph.Ranged<T>> {
    // An empty list or an empty or reversed query range always returns an empty result. Otherwise
    // each range that rangeIntersects reports as touching the query is kept as it is, in its
    // original order.
    if (isEmpty() || startIndex >= endIndex) {
        return emptyList()
    }
    val result = ArrayList<Paragraph.Ranged<T>>()
    for (i in 0 until size) {
        val rangedItem = get(i)
        if (rangeIntersects(startIndex, endIndex, rangedItem.startIndex, rangedItem.endIndex)) {
            result.add(rangedItem)
        }
    }
    return result
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.filterInRange(
    range: IntRange,
): List<Paragraph.Ranged<T>> {
    // Same inclusive-to-exclusive conversion as the Paragraph overloads: 1..3 becomes [1, 4).
    return filterInRange(range.first, range.last + 1)
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.filterInRange(
    range: TextRange,
): List<Paragraph.Ranged<T>> {
    return filterInRange(range.start, range.endExclusive)
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.offset(
    indexOffset: Int,
): List<Paragraph.Ranged<T>> {
    // Shifts both ends of every range by indexOffset and keeps the items. plus and Builder.append
    // use this to move ranges behind existing text. A negative offset shifts them left.
    if (isEmpty()) {
        return emptyList()
    }
    val result = ArrayList<Paragraph.Ranged<T>>(size)
    for (i in 0 until size) {
        val rangedItem = get(i)
        result.add(
            Paragraph.Ranged(
                startIndex = rangedItem.startIndex + indexOffset,
                endIndex = rangedItem.endIndex + indexOffset,
                item = rangedItem.item,
            ),
        )
    }
    return result
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.coerceInRange(
    startIndex: Int,
    endIndex: Int,
): List<Paragraph.Ranged<T>> {
    // An empty list or empty query gives an empty result.
    if (isEmpty() || startIndex >= endIndex) {
        return emptyList()
    }
    val result = ArrayList<Paragraph.Ranged<T>>()
    for (i in 0 until size) {
        val rangedItem = get(i)
        // Ranges that only touch the bounds are skipped, for example [0, 2) against [2, 5).
        if (rangedItem.startIndex >= endIndex || rangedItem.endIndex <= startIndex) {
            continue
        }
        // A range fully inside is reused as is. A partial overlap gets a new Ranged with both ends
        // clamped: [0, 4) against [2, 5) becomes [2, 4).
        if (rangedItem.startIndex >= startIndex && rangedItem.endIndex <= endIndex) {
            result.add(rangedItem)
        } else {
            result.add(
                Paragraph.Ranged(
                    startIndex = rangedItem.startIndex.coerceIn(startIndex, endIndex),
                    endIndex = rangedItem.endIndex.coerceIn(startIndex, endIndex),
                    item = rangedItem.item,
                ),
            )
        }
    }
    return result
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.coerceInRange(
    range: IntRange,
): List<Paragraph.Ranged<T>> {
    return coerceInRange(range.first, range.last + 1)
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.coerceInRange(
    range: TextRange,
): List<Paragraph.Ranged<T>> {
    return coerceInRange(range.start, range.endExclusive)
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.removeRange(
    startIndex: Int,
    endIndex: Int,
): List<Paragraph.Ranged<T>> {
    // Deletes [startIndex, endIndex) from the index space. Ranges fully inside it are dropped,
    // ranges before it are kept, and ranges crossing or after it are trimmed or moved left by the
    // removed length.
    if (isEmpty()) {
        return emptyList()
    }
    // Number of removed characters, used to pull later indices back.
    val length = endIndex - startIndex
    val result = ArrayList<Paragraph.Ranged<T>>()
    for (i in 0 until size) {
        val item = get(i)
        if (item.startIndex >= startIndex && item.endIndex <= endIndex) {
            // In the selection, remove
            continue
        }
        if (item.endIndex <= startIndex) {
            // Preceding, keep
            result.add(item)
            continue
        }
        // Succeeding or in or in-intersection, update
        result.add(
            Paragraph.Ranged(
                startIndex = when {
                    // A range that starts before the cut and ends inside it keeps its start and is
                    // cut off at startIndex.
                    item.endIndex <= endIndex -> item.startIndex
                    // A range spanning the whole cut keeps its start, and its end moves left:
                    // removing [2, 4) turns [0, 6) into [0, 4).
                    item.startIndex < startIndex -> item.startIndex
                    // A range starting inside the cut and ending after it now starts at the cut
                    // point: removing [2, 4) turns [3, 6) into [2, 4).
                    item.startIndex < endIndex -> startIndex
                    else -> item.startIndex - length
                },
                endIndex = when {
                    // When the range ended inside the cut, its new end is the cut point. Otherwise
                    // its end moves left by length: [4, 6) becomes [2, 4).
                    item.endIndex <= endIndex -> startIndex
                    else -> item.endIndex - length
                },
                item = item.item,
            ),
        )
    }
    return result
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.removeRange(
    range: IntRange,
): List<Paragraph.Ranged<T>> {
    return removeRange(range.first, range.last + 1)
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.removeRange(
    range: TextRange,
): List<Paragraph.Ranged<T>> {
    return removeRange(range.start, range.endExclusive)
}
