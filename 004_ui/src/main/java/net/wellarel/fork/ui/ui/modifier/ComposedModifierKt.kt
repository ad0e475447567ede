package net.wellarel.fork.ui.ui.modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Stable
import net.wellarel.fork.util.fork.InternalForkApi

@Stable
fun Modifier.composed(
    factory: @Composable Modifier.() -> Modifier,
): Modifier {
    return then(ComposedModifier(factory))
}

@InternalForkApi
fun Composer.materialize(modifier: Modifier): Modifier {
    // With no composed element anywhere, the chain is returned unchanged and no group is opened.
    if (modifier.fold(false) { acc, element -> acc || element is ComposedModifier }) {
        // Fixed group key so the composed factories keep a stable slot in the composition
        startReplaceableGroup(1219399079)
        // Folds from the start, so the original element order is kept.
        val result = modifier.fold<Modifier>(Modifier) { acc, element ->
            val next = if (element is ComposedModifier) {
                // A composable extension lambda is a (Modifier, Composer, Int) -> Modifier at runtime
                @Suppress("UNCHECKED_CAST")
                val factory = element.factory as Modifier.(Composer, Int) -> Modifier
                val composed = factory(Modifier, this, 0)
                // Recurse, because a factory may itself return composed elements.
                materialize(composed)
            } else {
                element
            }
            acc.then(next)
        }
        endReplaceableGroup()
        return result
    }
    return modifier
}
