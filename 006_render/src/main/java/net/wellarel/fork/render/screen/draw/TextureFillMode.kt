package net.wellarel.fork.render.screen.draw

/**
 * How a texture fills an area larger or smaller than itself.
 */
enum class TextureFillMode {
    Stretch,
    Repeat,
}
