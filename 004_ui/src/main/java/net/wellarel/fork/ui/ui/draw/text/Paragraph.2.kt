package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Stable
import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color

/**
 * Runs the block against a fresh builder and returns what it built. The builder does not outlive
 * this call.
 */
@Stable
public inline fun Paragraph(block: Paragraph.Builder.() -> Unit): Paragraph {
    val builder = Paragraph.Builder()
    builder.block()
    return builder.build()
}

/**
 * The push and pop bracket the block, so the style applies only to text added inside it. Nested
 * calls stack and unwind in reverse order.
 */
public inline fun Paragraph.Builder.withSpanStyle(
    spanStyle: SpanStyle,
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(spanStyle)
    block()
    popSpanStyle()
}

/**
 * Lets a style be called like a function inside a builder scope. It pushes and pops the same way
 * withSpanStyle does.
 */
context(builder: Paragraph.Builder)
public inline operator fun SpanStyle.invoke(
    block: Paragraph.Builder.() -> Unit,
) {
    builder.pushSpanStyle(this)
    builder.block()
    builder.popSpanStyle()
}

public inline fun Paragraph.Builder.withColor(
    color: Color,
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(color = color))
    block()
    popSpanStyle()
}

context(builder: Paragraph.Builder)
public inline operator fun Color.invoke(
    block: Paragraph.Builder.() -> Unit,
) {
    builder.pushSpanStyle(SpanStyle(color = this))
    builder.block()
    builder.popSpanStyle()
}

public inline fun Paragraph.Builder.withFontSize(
    fontSize: Int,
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(fontSize = fontSize))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withFont(
    font: class_2960,
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(font = font))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withFeature(
    feature: TextFeature,
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = feature))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.bold(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.bold))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.italic(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.italic))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.underline(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.underline))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.lineThrough(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.lineThrough))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.obfuscated(
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(feature = TextFeature.obfuscated))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withShadow(
    shadow: TextShadow,
    block: Paragraph.Builder.() -> Unit,
) {
    pushSpanStyle(SpanStyle(shadow = shadow))
    block()
    popSpanStyle()
}

public inline fun Paragraph.Builder.withInfo(
    info: Paragraph.Info,
    block: Paragraph.Builder.() -> Unit,
) {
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

/**
 * Ranges are half-open [startIndex, endIndex). An empty or inverted query range yields an empty
 * list. Matching items keep their list order and are returned unchanged.
 */
@Stable
public fun <T> List<Paragraph.Ranged<T>>.filterInRange(
    startIndex: Int,
    endIndex: Int,
): List<Paragraph.Ranged<T>> {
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
    // IntRange is inclusive, so 2..4 becomes the half-open range [2, 5).
    return filterInRange(range.first, range.last + 1)
}

@Stable
public fun <T> List<Paragraph.Ranged<T>>.filterInRange(
    range: TextRange,
): List<Paragraph.Ranged<T>> {
    return filterInRange(range.start, range.endExclusive)
}

/**
 * Shifts both ends by the same amount without bounds checks. A negative offset can push indices
 * below zero.
 */
@Stable
public fun <T> List<Paragraph.Ranged<T>>.offset(
    offset: Int,
): List<Paragraph.Ranged<T>> {
    if (isEmpty()) {
        return emptyList()
    }
    val result = ArrayList<Paragraph.Ranged<T>>(size)
    for (i in 0 until size) {
        val rangedItem = get(i)
        result.add(
            Paragraph.Ranged(
                startIndex = rangedItem.startIndex + offset,
                endIndex = rangedItem.endIndex + offset,
                item = rangedItem.item,
            ),
        )
    }
    return result
}

/**
 * Items lying wholly outside the range are dropped. Because ranges are half-open, an item that
 * only touches a boundary is dropped too. Items wholly inside are kept as the same instance.
 * Partial overlaps are clipped, so [1, 6) coerced into [3, 5) becomes [3, 5).
 */
@Stable
public fun <T> List<Paragraph.Ranged<T>>.coerceInRange(
    startIndex: Int,
    endIndex: Int,
): List<Paragraph.Ranged<T>> {
    if (isEmpty() || startIndex >= endIndex) {
        return emptyList()
    }
    val result = ArrayList<Paragraph.Ranged<T>>()
    for (i in 0 until size) {
        val rangedItem = get(i)
        if (rangedItem.startIndex >= endIndex || rangedItem.endIndex <= startIndex) {
            continue
        }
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

/**
 * Cuts [startIndex, endIndex) out of the text and remaps every item. For example, removing [2, 5)
 * (length 3) gives [0, 4) -> [0, 2), [1, 8) -> [1, 5), [3, 9) -> [2, 6) and [6, 9) -> [3, 6).
 */
@Stable
public fun <T> List<Paragraph.Ranged<T>>.removeRange(
    startIndex: Int,
    endIndex: Int,
): List<Paragraph.Ranged<T>> {
    if (isEmpty()) {
        return emptyList()
    }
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
                    // Reaching here with the end inside the cut means the item started before
                    // startIndex.
                    item.endIndex <= endIndex -> item.startIndex
                    item.startIndex < startIndex -> item.startIndex
                    item.startIndex < endIndex -> startIndex
                    else -> item.startIndex - length
                },
                endIndex = when {
                    // The tail that fell inside the cut is lost, so the item now ends where the
                    // cut began.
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
