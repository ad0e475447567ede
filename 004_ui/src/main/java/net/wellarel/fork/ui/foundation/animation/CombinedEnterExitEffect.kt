/*
 * Stores a chain of effect elements as a left-nested list node: outer holds the elements added
 * earlier and inner holds the last one. As a result, fold and toString visit the elements oldest
 * first.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.foundation.animation.EnterExitEffect.Companion
import net.wellarel.fork.ui.foundation.animation.EnterExitEffect.Element
import net.wellarel.fork.ui.foundation.animation.EnterExitEffect.Type

internal data class CombinedEnterExitEffect(
    val outer: EnterExitEffect,
    val inner: Element<*>
) : EnterExitEffect {
    override fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R {
        return inner.fold(outer.fold(initial, operation), operation)
    }

    override fun <E : Element<E>> get(type: Type<E>): E? {
        return outer[type] ?: inner[type]
    }

    override fun minus(type: Type<*>): EnterExitEffect {
        // A chain built by plus has each type at most once, so a match in inner means outer does
        // not need to be searched.
        if (inner[type] != null) return outer

        val left = outer - type
        return if (left == outer) {
            this
        } else if (left == Companion) {
            inner
        } else {
            CombinedEnterExitEffect(left, inner)
        }
    }

    override fun toString(): String {
        return "[${fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }}]"
    }
}
