package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.canvas.withLayer
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * Draws its layers one over another, first to last, each painter with its own alpha. Its
 * intrinsic size is the largest among the layers that have one.
 */
@Stable
abstract class LayeredPainter : Painter() {
    abstract val layers: List<Pair<Painter, Float>>

    override val size: FloatSize
        get() {
            var width = Float.NaN
            var height = Float.NaN
            for ((painter, _) in layers) {
                val layerSize = painter.size
                if (!layerSize.width.isNaN() && !layerSize.height.isNaN()) {
                    width = if (width.isNaN()) layerSize.width else maxOf(width, layerSize.width)
                    height = if (height.isNaN()) layerSize.height else maxOf(height, layerSize.height)
                }
            }
            return FloatSize(width, height)
        }

    override fun DrawScope.onDraw() {
        for ((painter, alpha) in layers) {
            // A layer that has faded out costs nothing.
            if (alpha <= 0f) continue
            canvas.withLayer(alpha) {
                with(painter) { this@onDraw.onDraw() }
            }
        }
    }

    companion object {
        /**
         * Blends two painters: [from] fades out as [to] fades in. At or beyond the ends, and when
         * both are equal, one of the painters itself is returned.
         */
        @Stable
        fun lerp(from: Painter, to: Painter, fraction: Float): Painter {
            if (from == to || fraction <= 0f) return from
            if (fraction >= 1f) return to
            return ImmutableLayeredPainter(from to 1f - fraction, to to fraction)
        }
    }
}
