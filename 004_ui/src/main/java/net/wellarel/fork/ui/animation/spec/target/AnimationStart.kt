package net.wellarel.fork.ui.animation.spec.target

import androidx.compose.runtime.Immutable

/**
 * When a duration-based animation starts moving, counted from its play time zero: the value holds
 * at the initial value for [delayMillis] first.
 */
@Immutable
@JvmInline
value class AnimationStart(val delayMillis: Int) {
    companion object {
        val Immediate: AnimationStart = AnimationStart(0)
    }
}
