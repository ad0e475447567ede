/*
 * Holds the transition behind an AnimatedVisibilityScope; as a data class, instances compare equal
 * when their transitions are equal.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.Transition

internal data class AnimatedVisibilityScopeImpl(
    override val transition: Transition<EnterExitState>,
) : AnimatedVisibilityScope
