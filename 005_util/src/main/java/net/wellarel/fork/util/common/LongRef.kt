package net.wellarel.fork.util.common

/**
 * [LongRef] is a thin wrapper of an element that allows modification. It is useful to pass as a
 * parameter or to capture to be modified later. It is particularly useful when a same object must
 * be shared and referred in order to perform certain two-way transactions.
 *
 * [LongRef], like many other "Ref"s, can be used as a convenient way to access and manipulate your
 * data, but excessive use of them may be sign of bad design. Remember, use [LongRef] wisely.
 */
class LongRef(var value: Long = 0) {
    /**
     * Matches only a raw Long with the same value, so another LongRef never compares equal.
     */
    override fun equals(other: Any?): Boolean = other is Long && value == other

    /**
     * The hash follows the current value and changes when value is reassigned.
     */
    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toString()
}
