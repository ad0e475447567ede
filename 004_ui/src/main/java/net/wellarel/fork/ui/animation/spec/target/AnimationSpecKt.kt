@file:JvmName("AnimationSpecKt")

package net.wellarel.fork.ui.animation.spec.target

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SpringSpec
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * A critically damped spring by default, so the value reaches the target without overshooting.
 */
@Stable
fun <T> spring(
    dampingRatio: Float = 1f,
    stiffness: Float = 1500f,
): SpringSpec<T> {
    return SpringSpec(dampingRatio, stiffness)
}

/**
 * The spec used where a float animation is given none.
 */
@Stable
val defaultFloatAnimationSpec: FiniteAnimationSpec<Float> = SpringSpec()

/**
 * The spec used where an offset animation is given none.
 */
@Stable
val defaultFloatOffsetAnimationSpec: FiniteAnimationSpec<FloatOffset> = SpringSpec()
