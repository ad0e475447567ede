package net.wellarel.fork.util.common

import kotlin.reflect.KProperty

/**
 * [Ref] is a thin wrapper of an element that allows modification. It is useful to pass as a
 * parameter or to capture to be modified later, and it can back a delegated property.
 */
class Ref<T>(var value: T) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun equals(other: Any?): Boolean = value == other

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toString()
}

fun <T> ref(value: T): Ref<T> = Ref(value)

fun <T : Any> lazyRef(): LazyRef<T> = LazyRef()
