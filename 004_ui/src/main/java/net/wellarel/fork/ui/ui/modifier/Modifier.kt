package net.wellarel.fork.ui.ui.modifier

import androidx.compose.runtime.Stable

/**
 * An ordered chain of elements. The companion is the empty chain, so `Modifier` starts every chain;
 * [then] puts the other chain inside this one.
 */
@Stable
interface Modifier {
    /**
     * Folds the elements from the outermost to the innermost.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Appends [element] inside this chain. The empty chain on either side returns the other side.
     */
    infix fun then(element: Modifier): Modifier {
        return if (element === Modifier) this else CombinedModifier(this, element)
    }

    /**
     * A single link of the chain.
     */
    interface Element : Modifier {
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
            return operation(initial, this)
        }
    }

    companion object : Modifier {
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
            return initial
        }

        override fun then(element: Modifier): Modifier {
            return element
        }

        override fun toString(): String {
            return "Modifier"
        }
    }
}

/**
 * Two chains joined, [outer] before [inner].
 */
internal class CombinedModifier(
    private val outer: Modifier,
    private val inner: Modifier,
) : Modifier {
    override fun <R> fold(initial: R, operation: (R, Modifier.Element) -> R): R {
        return inner.fold(outer.fold(initial, operation), operation)
    }

    override fun equals(other: Any?): Boolean {
        return other is CombinedModifier && outer == other.outer && inner == other.inner
    }

    override fun hashCode(): Int {
        return outer.hashCode() + 31 * inner.hashCode()
    }

    override fun toString(): String {
        val elements = fold(ArrayList<Modifier.Element>()) { list, element -> list.also { it += element } }
        return elements.joinToString(", ", "[", "]")
    }
}
