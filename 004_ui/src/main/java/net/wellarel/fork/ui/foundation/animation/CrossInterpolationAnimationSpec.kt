package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SpringSpec

/**
 * The spec for cross-fades between painters and borders; stiffness 400 like the enter and exit
 * effects, so they settle at the same pace.
 */
internal val defaultCrossInterpolationAnimationSpec: FiniteAnimationSpec<Float> = SpringSpec(stiffness = 400f)
