package net.wellarel.fork.ui.util

/**
 * How strongly a mutation holds a [MutatorMutex]. A new mutation cancels the running one when its
 * priority is at least as high; otherwise the new one fails.
 */
enum class MutationPriority {
    /**
     * Mutations started by the program, such as animations.
     */
    Default,

    /**
     * Mutations driven by the user, which programmatic ones cannot interrupt.
     */
    User,
}
