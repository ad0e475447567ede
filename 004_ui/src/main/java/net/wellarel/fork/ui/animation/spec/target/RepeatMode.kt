package net.wellarel.fork.ui.animation.spec.target

/**
 * How a repeated animation begins each new iteration: again from its initial value, or backwards
 * from where the last iteration ended.
 */
enum class RepeatMode {
    Restart,
    Reverse
}
