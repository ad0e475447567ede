package net.wellarel.fork.ui.foundation.layout.lazy.layout

/**
 * A list of items given in runs (intervals): each interval covers [Interval.size] consecutive item
 * indexes and carries one value for all of them. [size] counts items, not intervals.
 */
interface IntervalList<T> {
    val size: Int

    /**
     * The last item index, -1 when the list is empty.
     */
    val lastIndex: Int
        get() = size - 1

    /**
     * Folds over the intervals that hold any item from [fromIndex] to [toIndex], both included,
     * in order.
     */
    fun <R> fold(initial: R, fromIndex: Int, toIndex: Int, operation: (R, Interval<T>) -> R): R

    /**
     * The interval holding the item at [index].
     */
    operator fun get(index: Int): Interval<T>

    /**
     * Items [start] until [endExclusive], all carrying [data].
     */
    class Interval<T>(val start: Int, val size: Int, val data: T) {
        val endExclusive: Int
            get() = start + size
    }
}

/**
 * An [IntervalList] that grows by adding intervals at its end.
 */
class MutableIntervalList<T> : IntervalList<T> {
    private val intervals: MutableList<IntervalList.Interval<T>> = mutableListOf()

    override var size: Int = 0
        private set

    /**
     * Adds [size] items carrying [data]; an empty interval adds nothing.
     */
    fun addInterval(size: Int, data: T) {
        require(size >= 0) { "Interval size should be non-negative, but found $size" }
        if (size == 0) return
        intervals += IntervalList.Interval(this.size, size, data)
        this.size += size
    }

    override fun <R> fold(initial: R, fromIndex: Int, toIndex: Int, operation: (R, IntervalList.Interval<T>) -> R): R {
        var result = initial
        if (fromIndex > toIndex || intervals.isEmpty()) return result
        var intervalIndex = findIntervalIndex(fromIndex.coerceAtLeast(0))
        while (intervalIndex < intervals.size && intervals[intervalIndex].start <= toIndex) {
            result = operation(result, intervals[intervalIndex])
            intervalIndex++
        }
        return result
    }

    override fun get(index: Int): IntervalList.Interval<T> {
        if (index !in 0 until size) throw IndexOutOfBoundsException("Index $index, size $size")
        return intervals[findIntervalIndex(index)]
    }

    /**
     * Binary search for the interval holding the item at [index].
     */
    private fun findIntervalIndex(index: Int): Int {
        var low = 0
        var high = intervals.lastIndex
        while (low < high) {
            val middle = (low + high + 1) ushr 1
            if (intervals[middle].start <= index) low = middle else high = middle - 1
        }
        return low
    }
}
