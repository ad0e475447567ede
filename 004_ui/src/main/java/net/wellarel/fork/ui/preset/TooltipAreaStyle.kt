/*
 * Sets out what a tooltip frame reads from a style: its border, background painter and content
 * color. Each one comes back as composable State, so a change reaches whoever reads it.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
interface TooltipAreaStyle {
    @Composable fun border(): State<BorderStroke>

    @Composable fun background(): State<Painter>

    @Composable fun content(): State<Color>

    /**
     * Forwards all three calls to delegate, so a subclass can override one part and keep the
     * wrapped style's others.
     */
    @Stable
    abstract class Delegated(
        val delegate: TooltipAreaStyle
    ) : TooltipAreaStyle {
        @Composable override fun border(): State<BorderStroke> {
            return delegate.border()
        }

        @Composable override fun background(): State<Painter> {
            return delegate.background()
        }

        @Composable override fun content(): State<Color> {
            return delegate.content()
        }
    }
}
