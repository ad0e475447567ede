package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable

/**
 * Serves the items of [intervals]: each item's key and content come from its interval, by its
 * index within that interval. Keys are looked up back to indexes only within
 * [visibleIntervalRange].
 */
@PublishedApi
internal class DefaultLazyLayoutItemProvider<C : LazyLayoutIntervalContent>(
    private val intervals: IntervalList<out C>,
    visibleIntervalRange: IntRange,
    private val content: @Composable (C, Int) -> Unit,
) : LazyLayoutItemProvider {
    private val keyIndexMap: Map<Any, Int> = generateIndexMap(intervals, visibleIntervalRange)

    override val size: Int
        get() = intervals.size

    override fun getKey(index: Int): Any {
        val interval = intervals[index]
        return interval.data.getKey(index - interval.start)
    }

    override fun getIndex(key: Any): Int? {
        return keyIndexMap[key]
    }

    @Composable
    override fun Item(index: Int) {
        val interval = intervals[index]
        content(interval.data, index - interval.start)
    }
}
