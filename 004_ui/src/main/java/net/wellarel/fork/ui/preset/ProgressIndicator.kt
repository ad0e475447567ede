/*
 * Draws progress through a pluggable indicator and shows it as a Painter that fills a Box. The
 * linear factory picks a plain bar, or a masked bar when a mask is given. The remembered painter
 * reads the latest progress and indicator through updated state. One painter instance therefore
 * lasts across recompositions while each draw uses current values.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.foundation.draw.paint
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.fillMaxSize
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.FloatSize

@Stable
interface ProgressIndicator {

    /**
     * rememberProgressIndicatorAsPainter clamps progress to 0..1 before calling this.
     */
    fun DrawScope.drawIndicator(progress: Float)

    companion object {
        @Stable
        fun linear(
            fill: Painter,
            mask: Painter? = null,
            direction: LayoutDirection = LayoutDirection.Right
        ): ProgressIndicator {
            return if (mask == null) {
                BarProgressIndicator(fill, direction)
            } else {
                MaskedProgressIndicator(fill, mask, direction)
            }
        }
    }
}

@Composable
fun ProgressIndicator(
    progress: Float,
    indicator: ProgressIndicator,
    modifier: Modifier = Modifier,
) {
    val painter = rememberProgressIndicatorAsPainter(progress, indicator)
    Box(
        modifier = modifier
            .fillMaxSize()
            .paint(painter, contentScale = ContentScale.Fill)
    )
}

@Composable
fun rememberProgressIndicatorAsPainter(
    progress: Float,
    indicator: ProgressIndicator,
): Painter {
    // Out-of-range values are clamped, so 1.4 draws as 1 and -0.2 as 0.
    val coercedProgress = progress.coerceIn(0f, 1f)
    val progressRemembered by rememberUpdatedState(coercedProgress)
    val indicatorRemembered by rememberUpdatedState(indicator)
    // remember has no keys, so every recomposition returns the same painter. New values reach it
    // only through the state reads inside onDraw.
    return remember {
        object : Painter() {
            /**
             * The painter reports no intrinsic size, so the area it draws into comes from the
             * modifier that uses it.
             */
            override val size: FloatSize
                get() = FloatSize.Unspecified

            override fun DrawScope.onDraw() {
                with(indicatorRemembered) {
                    drawIndicator(progressRemembered)
                }
            }

            override fun toString(): String =
                "ProgressIndicatorPainter(indicator=${indicatorRemembered})"
        }
    }
}
