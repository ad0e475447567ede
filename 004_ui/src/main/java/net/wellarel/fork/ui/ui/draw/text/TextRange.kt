/*
 * Represents a half-open span of character indices [start, endExclusive) packed into one Long, so
 * it passes as an inline value without boxing. Factories build it from two ints or an IntRange,
 * and extensions test emptiness, clamp it and cut substrings.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.jvm.JvmInline
import net.wellarel.fork.util.common.pack2Ints
import net.wellarel.fork.util.common.unpackInt1
import net.wellarel.fork.util.common.unpackInt2

@Immutable
@JvmInline
value class TextRange internal constructor(
    private val packedLong: Long
) {

    /**
     * Throws IllegalArgumentException for a negative start or an end before the start, so every
     * constructed range has length >= 0.
     */
    init {
        require(0 <= start && start <= endExclusive)
    }

    @Stable
    val start: Int
        get() = packedLong.unpackInt1()

    @Stable
    val endExclusive: Int
        get() = packedLong.unpackInt2()

    @Stable
    val length: Int
        get() = endExclusive - start

    @Stable
    operator fun component1(): Int = start

    @Stable
    operator fun component2(): Int = endExclusive

    @Stable
    operator fun contains(index: Int): Boolean {
        return index < endExclusive && start <= index
    }

    override fun toString(): String {
        return "[$start, $endExclusive)"
    }

    companion object {
        val Empty: TextRange = TextRange(0, 0)
    }
}

@Stable
fun TextRange(
    start: Int,
    endExclusive: Int
): TextRange {
    return TextRange(
        packedLong = pack2Ints(start, endExclusive)
    )
}

@Stable
fun TextRange(
    range: IntRange
): TextRange {
    // IntRange is inclusive, so 2..4 becomes [2, 5), and an empty IntRange such as 5..4 becomes
    // [5, 5).
    return TextRange(
        start = range.first,
        endExclusive = range.last + 1
    )
}

@Stable
fun TextRange.isEmpty(): Boolean {
    return start == endExclusive
}

@Stable
fun TextRange.isNotEmpty(): Boolean {
    return !isEmpty()
}

/**
 * [TextRange.Empty] will be returned if [start] >= [endExclusive].
 */
@Stable
fun TextRange.coerceIn(
    start: Int,
    endExclusive: Int
): TextRange {
    // For [2, 10) clamped to (4, 8), start 2 rises to 4 and end 10 drops to 8, giving [4, 8).
    return if (start < endExclusive) {
        TextRange(
            start = this.start.coerceIn(start, endExclusive - 1),
            endExclusive = this.endExclusive.coerceIn(start + 1, endExclusive)
        )
    } else {
        TextRange.Empty
    }
}

@Stable
fun String.substring(
    textRange: TextRange
): String {
    return substring(textRange.start, textRange.endExclusive)
}

fun rangeIntersects(
    startA: Int,
    endA: Int,
    startB: Int,
    endB: Int
): Boolean {
    // The product is negative only when startA < endB and endA > startB. [0,5) and [3,8) give -8*2
    // < 0, while the touching ranges [0,3) and [3,5) give 0 and do not intersect.
    return (startA - endB) *
            (endA - startB) < 0
}
