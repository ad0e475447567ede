package net.wellarel.fork.util.common

import kotlin.reflect.KProperty

/**
 * [LazyRef] is a thin wrapper of an element that is lazily initialized. It is
 * useful to pass as a parameter or to capture to be modified later. It is particularly useful when
 * a same object must be shared and referred in order to perform certain two-way transactions.
 *
 * [LazyRef], like many other "Ref"s, can be used as a convenient way to access and manipulate your
 * data, but excessive use of them may be sign of bad design. Remember, use [LazyRef] wisely.
 */
class LazyRef<T : Any> {
    /**
     * Reading before the first assignment throws UninitializedPropertyAccessException, as do
     * equals, hashCode and toString.
     */
    lateinit var value: T

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * Compares the held value against other directly, so a raw value can match.
     */
    override fun equals(other: Any?): Boolean = value == other

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toString()
}
