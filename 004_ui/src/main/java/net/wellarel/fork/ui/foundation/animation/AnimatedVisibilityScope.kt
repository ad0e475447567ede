package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.Transition

/**
 * Scope of content whose visibility is animated, exposing the [transition] between
 * the [EnterExitState]s of that content.
 */
@Stable
public sealed interface AnimatedVisibilityScope {
    /**
     * Sealed, so implementations can only come from this module.
     */
    public val transition: Transition<EnterExitState>
}
