/*
 * Appends the result of onTrue or onFalse to this chain, depending on condition; by default
 * onFalse returns its receiver unchanged.
 */
package net.wellarel.fork.ui.ui.modifier

import androidx.compose.runtime.Stable

@Stable
inline fun Modifier.conditional(
    condition: Boolean,
    onFalse: Modifier.() -> Modifier = { this },
    onTrue: Modifier.() -> Modifier,
): Modifier {
    return if (condition) {
        Modifier.onTrue().let(::then)
    } else {
        Modifier.onFalse().let(::then)
    }
}
