@file:JvmName("DecayAnimationSpecKt")

package net.wellarel.fork.ui.animation.spec.decay

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.decay.composite.DecayAnimationSpec
import net.wellarel.fork.ui.animation.spec.decay.composite.ExponentialDecaySpec

/**
 * The decay used where a float decay is given none.
 */
@Stable
val defaultFloatDecayAnimationSpec: DecayAnimationSpec<Float> = ExponentialDecaySpec()
