/*
 * Defines a sealed brush type and the companion factories that build solid, linear gradient and
 * radial gradient brushes. Horizontal and vertical factories fix the other axis at 0 and forward
 * to linearGradient. Overloads that take a plain color list spread the colors evenly into stops
 * before building the brush. Every brush reports a size and later writes itself into a Paint for a
 * given canvas size. NaN stands for any coordinate or radius the caller leaves unspecified.
 */
package net.wellarel.fork.ui.ui.draw.shading

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.canvas.Paint
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.fastMapIndexed
import net.wellarel.fork.util.common.fastToList

@Stable
sealed class Brush {
    /**
     * Extent the brush spans; the gradient subclasses derive it from their endpoints or radius and
     * fall back to unspecified.
     */
    abstract val size: FloatSize

    /**
     * Writes this brush's state into the paint for a canvas of the given size.
     */
    abstract fun apply(canvasSize: FloatSize, paint: Paint)

    companion object {
        // Because NaN never equals itself, test for it with isNaN or isFinite, not with ==.
        const val Unspecified: Float = Float.NaN

        @Stable
        fun solid(color: Color): Brush = SolidBrush(color)

        // The caller's array is copied with copyOf before it is passed on; the y of both ends is
        // 0, so the gradient varies along x only.
        @Stable
        fun horizontalGradient(
            colorStops: Array<Pair<Float, Color>>,
            start: Float = Unspecified,
            end: Float = Unspecified,
        ): Brush = linearGradient(
            colorStops = colorStops.copyOf(),
            start = FloatOffset(start, 0f),
            end = FloatOffset(end, 0f),
        )

        @Stable
        fun horizontalGradient(
            colors: List<Color>,
            start: Float = Unspecified,
            end: Float = Unspecified,
        ): Brush = linearGradient(
            colors = colors,
            start = FloatOffset(start, 0f),
            end = FloatOffset(end, 0f),
        )

        // The x of both ends is 0, so the gradient varies along y only.
        @Stable
        fun verticalGradient(
            colorStops: Array<Pair<Float, Color>>,
            start: Float = Unspecified,
            end: Float = Unspecified,
        ): Brush = linearGradient(
            colorStops = colorStops.copyOf(),
            start = FloatOffset(0f, start),
            end = FloatOffset(0f, end),
        )

        @Stable
        fun verticalGradient(
            colors: List<Color>,
            start: Float = Unspecified,
            end: Float = Unspecified,
        ): Brush = linearGradient(
            colors = colors,
            start = FloatOffset(0f, start),
            end = FloatOffset(0f, end),
        )

        @Stable
        fun linearGradient(
            colorStops: Array<Pair<Float, Color>>,
            start: FloatOffset = FloatOffset.Unspecified,
            end: FloatOffset = FloatOffset.Unspecified,
        ): Brush {
            // Fewer than 2 or more than 16 stops throw IllegalArgumentException; stop positions
            // themselves are not checked.
            require(colorStops.size in 2..16) { "The number of colors must be within 2 ~ 16, but found ${colorStops.size}" }
            return LinearGradientBrush(colorStops.fastToList(), start, end)
        }

        @Stable
        fun linearGradient(
            colors: List<Color>,
            start: FloatOffset = FloatOffset.Unspecified,
            end: FloatOffset = FloatOffset.Unspecified,
        ): Brush {
            require(colors.size in 2..16) { "The number of colors must be within 2 ~ 16, but found ${colors.size}" }
            // Evenly spaced stops: 3 colors give a step of 0.5 and positions 0, 0.5 and 1; 2
            // colors give 0 and 1.
            val segmentLength = 1f / (colors.size - 1)
            val colorStops = colors.fastMapIndexed { index, color -> index * segmentLength to color }
            return LinearGradientBrush(colorStops, start, end)
        }

        @Stable
        fun radialGradient(
            colorStops: Array<Pair<Float, Color>>,
            center: FloatOffset = FloatOffset.Unspecified,
            radius: Float = Unspecified,
        ): Brush {
            // Same 2 to 16 stop limit as the linear factories.
            require(colorStops.size in 2..16) { "The number of colors must be within 2 ~ 16, but found ${colorStops.size}" }
            return RadialGradientBrush(colorStops.fastToList(), center, radius)
        }

        @Stable
        fun radialGradient(
            colors: List<Color>,
            center: FloatOffset = FloatOffset.Unspecified,
            radius: Float = Unspecified,
        ): Brush {
            require(colors.size in 2..16) { "The number of colors must be within 2 ~ 16, but found ${colors.size}" }
            // Spacing matches linearGradient, so 4 colors land at 0, 1/3, 2/3 and 1 of the radius.
            val segmentLength = 1f / (colors.size - 1)
            val colorStops = colors.fastMapIndexed { index, color -> index * segmentLength to color }
            return RadialGradientBrush(colorStops, center, radius)
        }
    }
}
