/*
 * Suspending function that runs animateDecay from 0 with initial velocity 100, ignoring each value
 * and velocity it reports.
 */
package net.wellarel.fork.ui.internal.util

import net.wellarel.fork.ui.animation.animateDecay

internal suspend fun ComposableSingletonsPreloadKt_6_1_2() {
    animateDecay(
        initialValue = 0F,
        initialVelocity = 100F
    ) { _, _ ->
    }
}
