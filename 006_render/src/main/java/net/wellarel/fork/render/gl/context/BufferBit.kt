package net.wellarel.fork.render.gl.context

/**
 * A buffer to clear, by its GL bit.
 */
enum class BufferBit(val value: Int) {
    Stencil(0x400),
}
