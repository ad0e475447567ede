/*
 * Defines the composable contract for a slider track: border and background as nullable State
 * values keyed by enabled, selected and a fraction, plus a content Color. Delegated passes every
 * call, with its arguments unchanged, to the wrapped style. A subclass therefore overrides only
 * the members it needs to change.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
public interface SliderTrackStyle {

    @Composable
    public fun border(
        isEnabled: Boolean,
        isSelected: Boolean,
        fraction: Float,
    ): State<BorderStroke?>

    @Composable
    public fun background(
        isEnabled: Boolean,
        isSelected: Boolean,
        fraction: Float,
    ): State<Painter?>

    /**
     * Unlike border and background, content takes no selected flag, and its State cannot hold
     * null.
     */
    @Composable
    public fun content(
        isEnabled: Boolean,
        fraction: Float,
    ): State<Color>

    @Stable
    public abstract class Delegated(
        public val delegate: SliderTrackStyle,
    ) : SliderTrackStyle {

        @Composable
        override fun border(
            isEnabled: Boolean,
            isSelected: Boolean,
            fraction: Float,
        ): State<BorderStroke?> = delegate.border(isEnabled, isSelected, fraction)

        @Composable
        override fun background(
            isEnabled: Boolean,
            isSelected: Boolean,
            fraction: Float,
        ): State<Painter?> = delegate.background(isEnabled, isSelected, fraction)

        @Composable
        override fun content(
            isEnabled: Boolean,
            fraction: Float,
        ): State<Color> = delegate.content(isEnabled, fraction)
    }
}
