@file:JvmName("AnimateAsStateKt")

package net.wellarel.fork.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.animation.spec.target.composite.AnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec

/**
 * A float that starts at the first [targetValue] and animates with [animationSpec] to each new
 * [targetValue]. A new target while animating carries on from the current value and velocity.
 */
@Composable
fun animateFloatAsState(
    targetValue: Float,
    animationSpec: AnimationSpec<Float> = defaultFloatAnimationSpec,
): State<Float> {
    val animationState = remember { AnimationState(targetValue) }
    val currentAnimationSpec by rememberUpdatedState(animationSpec)
    LaunchedEffect(targetValue) {
        if (animationState.targetValue != targetValue) {
            animationState.animateTo(targetValue, currentAnimationSpec)
        }
    }
    return animationState
}
