package net.wellarel.fork.util.common.diff

/**
 * An [IntArray] wrapper where a negative index counts from the end of the array.
 */
@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal inline class NegatableRecord(val record: IntArray) {

    constructor(size: Int) : this(IntArray(size))

    operator fun get(index: Int): Int = record[getNegatable(index)]

    operator fun set(index: Int, value: Int) {
        record[getNegatable(index)] = value
    }

    /**
     * A negative index counts from the end; with size 11, index -3 maps to 8.
     */
    private fun getNegatable(index: Int): Int = if (index >= 0) index else record.size + index
}
