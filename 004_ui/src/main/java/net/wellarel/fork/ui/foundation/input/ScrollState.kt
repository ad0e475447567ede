package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.util.MutationPriority

@Stable
interface ScrollState {
    val isScrolling: Boolean

    fun scrollBy(amount: Float): Float

    suspend fun scroll(
        priority: MutationPriority = MutationPriority.default,
        scope: suspend ScrollScope.() -> Unit,
    )
}
