package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shading.createFullRegion
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

/**
 * Covers the whole draw area with a region of a texture, repeated at its scaled size from the top
 * left corner. It has no intrinsic size, unlike [TextureImagePainter].
 */
@Immutable
data class TexturePainter(
    val spec: TextureSpec,
    val region: TextureRegion = spec.createFullRegion(),
    val scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    val tintColor: Color = Color.white,
    val alpha: Float = 1f,
) : Painter() {
    override val size: FloatSize
        get() = FloatSize.Unspecified

    override fun DrawScope.onDraw() {
        drawTexture(
            spec,
            FloatOffset.Zero,
            region,
            scaleFactor,
            this.size,
            TextureFillMode.Repeat,
            tintColor,
            alpha
        )
    }
}
