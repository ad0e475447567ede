package net.wellarel.fork.ui.ui.node

/**
 * Something that can be made to measure again on the next layout pass.
 */
interface Remeasurable {
    fun forceRemeasure()
}
