/*
 * Builds scroll state around an onScroll callback that returns how much of each delta it used.
 * DefaultScrollState wraps that callback, rememberScrollState keeps one instance across
 * recompositions, and the extension functions run their work through scroll at a chosen priority.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.util.MutationPriority
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.animation.animate
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec

@Stable
interface ScrollState {
    val isScrolling: Boolean

    fun scrollBy(amount: Float): Float

    suspend fun scroll(
        priority: MutationPriority = MutationPriority.Default,
        scope: suspend ScrollScope.() -> Unit,
    )
}

fun ScrollState(onScroll: (delta: Float) -> Float): ScrollState {
    return DefaultScrollState(onScroll)
}

@Composable
fun rememberScrollState(onScroll: (delta: Float) -> Float): ScrollState {
    // The state is created once; it always calls the latest callback
    val onScrollRemembered by rememberUpdatedState(onScroll)
    return remember {
        ScrollState { onScrollRemembered(it) }
    }
}

suspend fun ScrollState.interrupt(
    priority: MutationPriority = MutationPriority.Default,
) {
    // The empty block scrolls nothing; the call only claims scroll at the given priority.
    scroll(priority) {
        // Interrupted
    }
}

suspend fun ScrollState.animateScrollBy(
    amount: Float,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.Default,
): Float {
    var previousValue = 0f
    scroll(priority) {
        // Animates from 0 to amount and scrolls only the change since the last applied total. For
        // example, frames at 30 then 70 out of 100 scroll 30 and then 40. If a frame applies less
        // than it asked for, the shortfall is requested again on the next frame, and the function
        // returns the total actually applied.
        animate(0f, amount, animationSpec = animationSpec) { value, _ ->
            previousValue += scrollBy(value - previousValue)
        }
    }
    return previousValue
}
