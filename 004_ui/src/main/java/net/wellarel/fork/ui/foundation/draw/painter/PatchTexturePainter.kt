/*
 * Draws a nine-piece texture frame (four corners, four edges and a center, all cut from one
 * TextureSpec) so that it fills the whole drawing area. The scaled top-left and bottom-right
 * regions set how thick the borders are. The space left between them is the center span, which the
 * edges and the center fill by repeating their regions. Each piece is drawn only when side
 * contains its flag, and every piece gets the same tint, alpha and blend mode.
 */
package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.times
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

@Immutable
class PatchTexturePainter(
    val spec: TextureSpec,
    val topLeft: TextureRegion,
    val left: TextureRegion,
    val bottomLeft: TextureRegion,
    val bottom: TextureRegion,
    val bottomRight: TextureRegion,
    val right: TextureRegion,
    val topRight: TextureRegion,
    val top: TextureRegion,
    val center: TextureRegion,
    val side: PatchSide = PatchSide.All,
    val scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    val offset: FloatOffset = FloatOffset.Zero,
    val tintColor: Color = Color.white,
    val alpha: Float = 1f,
    val blendMode: BlendMode = BlendMode.Default
) : Painter() {
    /**
     * No intrinsic size is reported; onDraw reads the area to fill from the DrawScope's size, so
     * the frame stretches to whatever bounds it is drawn into.
     */
    override val size: FloatSize
        get() = FloatSize.Unspecified

    /**
     * Example: in a 100×40 area with topLeft scaled to 8×6 and bottomRight to 10×6, the center
     * span is 82×28. The left edge goes at (0,6) sized 8×28, the bottom edge at (8,34) sized 82×6
     * and the bottom-right corner at (90,34) sized 10×6.
     */
    override fun DrawScope.onDraw() {
        // Only two corners are measured. Top-left sets the left column width and top row height,
        // and bottom-right sets the right column width and bottom row height, so the other two
        // corners fill cells sized by these rather than by their own regions.
        val topLeftWidth: Float
        val topLeftHeight: Float
        (topLeft.size * scaleFactor).let { topLeftWidth = it.width; topLeftHeight = it.height }

        val bottomRightWidth: Float
        val bottomRightHeight: Float
        (bottomRight.size * scaleFactor).let { bottomRightWidth = it.width; bottomRightHeight = it.height }

        // Here this is the DrawScope, so each span is the area minus both border thicknesses; it
        // becomes zero or negative when the area is smaller than the two corners together.
        val centerWidth = this.size.width - topLeftWidth - bottomRightWidth
        val centerHeight = this.size.height - topLeftHeight - bottomRightHeight

        // Corners have no size guard and use drawTexture's default fill mode, so they are still
        // drawn when the center span is not positive.
        if (side.contains(PatchSide.TopLeft)) {
            drawTexture(
                spec,
                FloatOffset.Zero,
                topLeft,
                scaleFactor,
                FloatSize(topLeftWidth, topLeftHeight),
                tintColor = tintColor,
                alpha = alpha,
                blendMode = blendMode
            )
        }

        // Edges tile their region with Repeat along the center span and are skipped when that span
        // is not positive, so no negative size reaches drawTexture.
        if (side.contains(PatchSide.Left) && centerHeight > 0f) {
            drawTexture(
                spec,
                FloatOffset(0f, topLeftHeight),
                left,
                scaleFactor,
                FloatSize(topLeftWidth, centerHeight),
                TextureFillMode.Repeat,
                tintColor,
                alpha,
                blendMode
            )
        }

        // topLeftHeight + centerHeight equals the area height minus bottomRightHeight, the top of
        // the bottom row.
        if (side.contains(PatchSide.BottomLeft)) {
            drawTexture(
                spec,
                FloatOffset(0f, topLeftHeight + centerHeight),
                bottomLeft,
                scaleFactor,
                FloatSize(topLeftWidth, bottomRightHeight),
                tintColor = tintColor,
                alpha = alpha,
                blendMode = blendMode
            )
        }

        if (side.contains(PatchSide.Bottom) && centerWidth > 0f) {
            drawTexture(
                spec,
                FloatOffset(topLeftWidth, topLeftHeight + centerHeight),
                bottom,
                scaleFactor,
                FloatSize(centerWidth, bottomRightHeight),
                TextureFillMode.Repeat,
                tintColor,
                alpha,
                blendMode
            )
        }

        if (side.contains(PatchSide.BottomRight)) {
            drawTexture(
                spec,
                FloatOffset(topLeftWidth + centerWidth, topLeftHeight + centerHeight),
                bottomRight,
                scaleFactor,
                FloatSize(bottomRightWidth, bottomRightHeight),
                tintColor = tintColor,
                alpha = alpha,
                blendMode = blendMode
            )
        }

        // topLeftWidth + centerWidth equals the area width minus bottomRightWidth, the left side
        // of the right column.
        if (side.contains(PatchSide.Right) && centerHeight > 0f) {
            drawTexture(
                spec,
                FloatOffset(topLeftWidth + centerWidth, topLeftHeight),
                right,
                scaleFactor,
                FloatSize(bottomRightWidth, centerHeight),
                TextureFillMode.Repeat,
                tintColor,
                alpha,
                blendMode
            )
        }

        if (side.contains(PatchSide.TopRight)) {
            drawTexture(
                spec,
                FloatOffset(topLeftWidth + centerWidth, 0f),
                topRight,
                scaleFactor,
                FloatSize(bottomRightWidth, topLeftHeight),
                tintColor = tintColor,
                alpha = alpha,
                blendMode = blendMode
            )
        }

        if (side.contains(PatchSide.Top) && centerWidth > 0f) {
            drawTexture(
                spec,
                FloatOffset(topLeftWidth, 0f),
                top,
                scaleFactor,
                FloatSize(centerWidth, topLeftHeight),
                TextureFillMode.Repeat,
                tintColor,
                alpha,
                blendMode
            )
        }

        // The center needs both spans positive. The label selects the painter's center region over
        // any center member of the DrawScope receiver, which Kotlin resolves first inside this
        // extension.
        if (side.contains(PatchSide.Center) && centerWidth > 0f && centerHeight > 0f) {
            drawTexture(
                spec,
                FloatOffset(topLeftWidth, topLeftHeight),
                this@PatchTexturePainter.center,
                scaleFactor,
                FloatSize(centerWidth, centerHeight),
                TextureFillMode.Repeat,
                tintColor,
                alpha,
                blendMode
            )
        }
    }

    /**
     * Equal only when all sixteen constructor properties match, returning false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PatchTexturePainter) return false

        if (spec != other.spec) return false
        if (topLeft != other.topLeft) return false
        if (left != other.left) return false
        if (bottomLeft != other.bottomLeft) return false
        if (bottom != other.bottom) return false
        if (bottomRight != other.bottomRight) return false
        if (right != other.right) return false
        if (topRight != other.topRight) return false
        if (top != other.top) return false
        if (center != other.center) return false
        if (side != other.side) return false
        if (scaleFactor != other.scaleFactor) return false
        if (offset != other.offset) return false
        if (tintColor != other.tintColor) return false
        if (alpha != other.alpha) return false
        if (blendMode != other.blendMode) return false

        return true
    }

    /**
     * Folds the same sixteen properties as equals with a multiply-by-31 chain, so equal painters
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = spec.hashCode()
        result = 31 * result + topLeft.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + bottomRight.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + center.hashCode()
        result = 31 * result + side.hashCode()
        result = 31 * result + scaleFactor.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + blendMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "PatchTexturePainter(spec=$spec, topLeft=$topLeft, left=$left, bottomLeft=$bottomLeft, " +
                "bottom=$bottom, bottomRight=$bottomRight, right=$right, topRight=$topRight, top=$top, " +
                "center=$center, side=$side, scaleFactor=$scaleFactor, offset=$offset, tintColor=$tintColor, " +
                "alpha=$alpha, blendMode=$blendMode)"
    }
}
