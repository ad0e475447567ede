package net.wellarel.fork.render.screen.draw

/**
 * The shape where two segments of a stroke meet.
 */
enum class StrokeJoin {
    /** The outer edges meet in a sharp corner. */
    Miter,
}
