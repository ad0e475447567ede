/*
 * Attaches scrolling through two overloads, each returning the receiver unchanged when disabled;
 * the callback form delegates to the state form, which appends a ScrollableModifier.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.composed

@Stable
fun Modifier.scrollable(
    isEnabled: Boolean = true,
    onScroll: (delta: Float) -> Float,
): Modifier {
    return if (!isEnabled) {
        this
    } else {
        composed {
            // The ScrollState is built from onScroll and remembered within composed, then passed
            // to the state overload.
            scrollable(rememberScrollState(onScroll))
        }
    }
}

@Stable
fun Modifier.scrollable(
    state: ScrollState,
    isEnabled: Boolean = true,
): Modifier {
    return if (!isEnabled) {
        this
    } else {
        then(
            element = ScrollableModifier(
                state = state,
            ),
        )
    }
}
