/*
 * Default Paint implementation that stores each setting in a mutable property.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.util.common.Color

/**
 * As a data class it compares and hashes by its current values, so the hash changes whenever a
 * property is changed.
 */
internal data class PaintImpl(
    override var color: Color = Color.Unspecified,
    override var shader: Any? = null,
    override var style: DrawStyle = DrawStyle.Fill,
    override var textureFillMode: TextureFillMode = TextureFillMode.Stretch,
    override var alpha: Float = 1F,
    override var blendMode: BlendMode = BlendMode.Default
) : Paint
