/*
 * Supplies a scrollbar's background painter as Compose state that may differ when selected;
 * Delegated forwards it to another style, so subclasses override only what they change.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State

import net.wellarel.fork.ui.ui.draw.Painter

@Stable
interface ScrollbarStyle {
    @Composable
    fun background(isSelected: Boolean): State<Painter>

    @Stable
    abstract class Delegated(
        val delegate: ScrollbarStyle,
    ) : ScrollbarStyle {
        @Composable
        override fun background(isSelected: Boolean): State<Painter> =
            delegate.background(isSelected)
    }
}
