package net.wellarel.fork.render.screen.clip

/**
 * How a new clip combines with the current one.
 */
enum class ClipOp {
    /** Inside both. */
    And,

    /** Inside the current clip but outside the new one. */
    Xor,
}
