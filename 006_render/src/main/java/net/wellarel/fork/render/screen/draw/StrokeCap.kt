package net.wellarel.fork.render.screen.draw

/**
 * The shape at the ends of a stroke.
 */
enum class StrokeCap {
    /** The stroke ends flat at its end points. */
    Butt,
}
