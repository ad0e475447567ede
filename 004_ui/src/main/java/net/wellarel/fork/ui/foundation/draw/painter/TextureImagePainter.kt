/*
 * Draws one texture region with a shared tint, alpha and blend mode, and reports the region's
 * scaled size as its intrinsic size. The region defaults to the whole texture through
 * createFullRegion, evaluated once for each construction. equals, hashCode and toString all cover
 * the seven constructor properties.
 */
package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.times
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shading.createFullRegion
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

@Immutable
class TextureImagePainter(
    val spec: TextureSpec,
    val region: TextureRegion = spec.createFullRegion(),
    val scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    val offset: FloatOffset = FloatOffset.Zero,
    val tintColor: Color = Color.white,
    val alpha: Float = 1f,
    val blendMode: BlendMode = BlendMode.Default
) : Painter() {
    /**
     * Computed once at construction; a factor of 2 on both axes turns a 16×16 region into 32×32.
     */
    override val size: FloatSize = region.size * scaleFactor

    /**
     * this.size is the DrawScope's size, not the property above, so the region is drawn to fill
     * the area it is given, starting at offset.
     */
    override fun DrawScope.onDraw() {
        drawTexture(
            spec,
            offset,
            region,
            scaleFactor,
            this.size,
            tintColor = tintColor,
            alpha = alpha,
            blendMode = blendMode
        )
    }

    /**
     * Value equality over all seven properties lets Compose treat a rebuilt painter with equal
     * arguments as unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextureImagePainter) return false

        if (spec != other.spec) return false
        if (region != other.region) return false
        if (scaleFactor != other.scaleFactor) return false
        if (offset != other.offset) return false
        if (tintColor != other.tintColor) return false
        if (alpha != other.alpha) return false
        if (blendMode != other.blendMode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spec.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + scaleFactor.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + blendMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextureImagePainter(spec=$spec, region=$region, scaleFactor=$scaleFactor, " +
                "offset=$offset, tintColor=$tintColor, alpha=$alpha, blendMode=$blendMode)"
    }
}
