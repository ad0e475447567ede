/*
 * Defines how a panel gets its look as composable state: a border stroke, background and inset
 * painters, and content colors for the panel and for its insets. Delegated forwards every member
 * to a wrapped style. A subclass can then override only the parts it changes and inherit the rest,
 * calling delegate inside an override to build on the wrapped value.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
interface PanelStyle {

    @Composable
    fun border(): State<BorderStroke>

    @Composable
    fun background(): State<Painter>

    @Composable
    fun content(): State<Color>

    @Composable
    fun inset(): State<Painter>

    @Composable
    fun insetContent(): State<Color>

    @Stable
    abstract class Delegated(val delegate: PanelStyle) : PanelStyle {
        @Composable
        override fun background(): State<Painter> {
            return delegate.background()
        }

        @Composable
        override fun border(): State<BorderStroke> {
            return delegate.border()
        }

        @Composable
        override fun content(): State<Color> {
            return delegate.content()
        }

        @Composable
        override fun inset(): State<Painter> {
            return delegate.inset()
        }

        @Composable
        override fun insetContent(): State<Color> {
            return delegate.insetContent()
        }
    }

}
