/*
 * Factory functions wrap the provider implementations, and generateIndexMap maps each item key in
 * a clamped range of the interval list to its absolute index.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable
import kotlin.math.max
import kotlin.math.min

@Suppress("NOTHING_TO_INLINE")
inline fun <C : LazyLayoutIntervalContent> LazyLayoutItemProvider(
    intervals: IntervalList<out C>,
    visibleIntervalRange: IntRange,
    noinline content: @Composable (C, Int) -> Unit
): LazyLayoutItemProvider {
    return DefaultLazyLayoutItemProvider(intervals, visibleIntervalRange, content)
}

@Suppress("NOTHING_TO_INLINE")
inline fun DelegatingLazyLayoutItemProvider(
    noinline delegate: () -> LazyLayoutItemProvider
): LazyLayoutItemProvider {
    return DelegatingLazyLayoutItemProviderImpl(delegate)
}

internal fun generateIndexMap(
    intervals: IntervalList<out LazyLayoutIntervalContent>,
    evaluatingIntervalRange: IntRange
): Map<Any, Int> {
    // The range is clamped to the list's bounds; with lastIndex 9, the range -2..50 becomes 0..9,
    // and an empty or fully outside range returns an empty map.
    val from = evaluatingIntervalRange.first.coerceAtLeast(0)
    val to = evaluatingIntervalRange.last.coerceAtMost(intervals.lastIndex)
    if (from > to) return emptyMap()

    return mutableMapOf<Any, Int>().apply {
        // start and end are offsets within each interval; for an interval covering 5 until 12,
        // with from 7 and to 9, they are 2 and 5, giving indices 7, 8 and 9.
        intervals.fold(Unit, from, to) { _, interval ->
            val start = max(from, interval.start) - interval.start
            val end = min(to + 1, interval.endExclusive) - interval.start
            for (i in start until end) {
                val key = interval.data.getKey(i)
                // A key that repeats in the range keeps whichever index is written last.
                this[key] = interval.start + i
            }
        }
    }
}
