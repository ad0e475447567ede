/*
 * Mutable paint settings passed to Canvas draw calls. Paint() creates a new instance, and reset()
 * puts one back to its defaults.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.util.common.Color

interface Paint {
    var color: Color

    var shader: Any?

    var style: DrawStyle

    var textureFillMode: TextureFillMode

    var alpha: Float

    var blendMode: BlendMode
}

/**
 * Returns a new PaintImpl that starts with default values.
 */
fun Paint(): Paint {
    return PaintImpl()
}

/**
 * Sets each property to the same default that PaintImpl uses, so a reused paint acts like a fresh
 * one.
 */
fun Paint.reset() {
    color = Color.Unspecified
    shader = null
    style = DrawStyle.Fill
    textureFillMode = TextureFillMode.Stretch
    alpha = 1f
    blendMode = BlendMode.Default
}
