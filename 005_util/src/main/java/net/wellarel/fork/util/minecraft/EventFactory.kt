/*
 * Builds Fabric events with the listener type taken from the reified type argument rather than a
 * Class parameter, forwarding to EventFactory's array-backed or phased constructors.
 */
package net.wellarel.fork.util.minecraft

import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.event.EventFactory
import net.minecraft.class_2960

inline fun <reified T : Any> Event(
    noinline invokerFactory: (Array<T>) -> T
): Event<T> {
    return EventFactory.createArrayBacked(T::class.java, invokerFactory)
}

inline fun <reified T : Any> Event(
    emptyInvoker: T,
    noinline invokerFactory: (Array<T>) -> T
): Event<T> {
    return EventFactory.createArrayBacked(T::class.java, emptyInvoker, invokerFactory)
}

/**
 * The phase identifiers array is spread into the vararg parameter of createWithPhases.
 */
inline fun <reified T : Any> Event(
    phases: Array<class_2960>,
    noinline invokerFactory: (Array<T>) -> T
): Event<T> {
    return EventFactory.createWithPhases(T::class.java, invokerFactory, *phases)
}
