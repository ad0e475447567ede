package net.wellarel.fork.util.common

/**
 * [NullableRef] is a thin wrapper of an element that can be null and allows modification. It is
 * useful to pass as a parameter or to capture to be modified later. It is particularly useful when
 * a same object must be shared and referred in order to perform certain two-way transactions.
 *
 * [NullableRef], like many other "Ref"s, can be used as a convenient way to access and manipulate
 * your data, but excessive use of them may be sign of bad design. Remember, use [NullableRef]
 * wisely.
 */
class NullableRef<T>(var value: T? = null) {
    /**
     * Compares the held value against other directly, so a null value equals only null.
     */
    override fun equals(other: Any?): Boolean = value == other

    /**
     * A null value hashes to 0 through Kotlin's Any?.hashCode.
     */
    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toString()
}
