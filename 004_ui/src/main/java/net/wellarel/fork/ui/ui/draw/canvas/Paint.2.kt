package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.util.common.Color

fun Paint(): Paint {
    return PaintImpl()
}

/**
 * Restores every property to its default value, so a reused Paint keeps nothing from earlier
 * draws.
 */
fun Paint.reset() {
    color = Color.Unspecified
    shader = null
    style = DrawStyle.Fill
    textureFillMode = TextureFillMode.Stretch
    alpha = 1f
    blendMode = BlendMode.Default
}
