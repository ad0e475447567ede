package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
public sealed interface EnterExitEffect {
    public fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R

    public operator fun <E : Element<E>> get(type: Type<E>): E?

    public operator fun plus(other: EnterExitEffect): EnterExitEffect {
        // Companion is the empty effect, so adding it returns this unchanged.
        if (other === Companion) return this

        // Each Type appears at most once: an incoming element of a new Type is appended, otherwise
        // it is merged with the existing one. The merged element moves to the end, e.g. [A, B] +
        // A' gives [B, merged A].
        return other.fold(this) { acc, element: Element<*> ->
            val type = element.type
            val existingOrNull = acc[type]
            if (existingOrNull == null) {
                CombinedEnterExitEffect(acc, element)
            } else {
                val merged = mergeUnsafe(existingOrNull, element)
                val left = acc - type
                // If the merged Type was the only element, the result is just the merged element,
                // not a pair with the empty effect.
                if (left === Companion) merged else CombinedEnterExitEffect(left, merged)
            }
        }
    }

    public operator fun minus(type: Type<*>): EnterExitEffect

    @Stable
    public interface Type<E : Element<E>>

    @Stable
    public interface Element<E : Element<E>> : EnterExitEffect {
        public val type: Type<E>

        public fun Modifier.transition(transition: Transition<EnterExitState>): Modifier

        /**
         * By default the newer element of the same Type replaces the existing one.
         */
        public fun merge(new: E): E {
            return new
        }

        override fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R {
            return operation(initial, this)
        }

        @Suppress("UNCHECKED_CAST")
        override fun <E : Element<E>> get(type: Type<E>): E? {
            // The cast holds because an element whose type equals Type<E> is itself an E.
            return if (this.type == type) this as E else null
        }

        override fun minus(type: Type<*>): EnterExitEffect {
            return if (this.type == type) Companion else this
        }
    }

    @Immutable
    public companion object : EnterExitEffect {
        override fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R {
            return initial
        }

        override fun <E : Element<E>> get(type: Type<E>): E? {
            return null
        }

        override fun plus(other: EnterExitEffect): EnterExitEffect {
            return other
        }

        override fun minus(type: Type<*>): EnterExitEffect {
            return this
        }

        override fun toString(): String {
            return "EnterExitEffect"
        }
    }

    public class Builder {
        /**
         * Starts empty, so build() with nothing appended returns Companion.
         */
        private var current: EnterExitEffect = Companion

        public fun append(effect: EnterExitEffect) {
            current += effect
        }

        public fun remove(type: Type<*>) {
            current -= type
        }

        public fun build(): EnterExitEffect {
            return current
        }
    }
}
