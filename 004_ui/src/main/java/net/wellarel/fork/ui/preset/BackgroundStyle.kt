/*
 * Describes a background as composable state: a painter drawn behind the content and a color for
 * the content on top. Delegated forwards both calls to another style, so a subclass overrides only
 * what it changes.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
interface BackgroundStyle {
    @Composable
    fun background(): State<Painter>

    @Composable
    fun content(): State<Color>

    @Stable
    abstract class Delegated(val delegate: BackgroundStyle) : BackgroundStyle {
        @Composable
        override fun background(): State<Painter> {
            return delegate.background()
        }

        @Composable
        override fun content(): State<Color> {
            return delegate.content()
        }
    }
}
