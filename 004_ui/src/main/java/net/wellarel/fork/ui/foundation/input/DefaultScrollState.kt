package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.wellarel.fork.ui.util.MutationPriority
import net.wellarel.fork.ui.util.MutatorMutex

internal class DefaultScrollState(
    private val onScroll: (Float) -> Float
) : ScrollState {
    private val scrollScope = object : ScrollScope {
        override fun scrollBy(amount: Float): Float =
            onScroll(amount)
    }
    private val mutatorMutex = MutatorMutex()

    override var isScrolling: Boolean by mutableStateOf(false)

    override suspend fun scroll(priority: MutationPriority, scope: suspend ScrollScope.() -> Unit) {
        // The flag is set once this call holds the mutex and cleared in finally, so it resets even
        // when the scope throws or is cancelled, and a call that is rejected leaves it alone.
        mutatorMutex.mutate(scrollScope, priority) {
            isScrolling = true
            try {
                scope()
            } finally {
                isScrolling = false
            }
        }
    }

    /**
     * This calls onScroll directly, without taking the mutex.
     */
    override fun scrollBy(amount: Float): Float =
        onScroll(amount)
}
