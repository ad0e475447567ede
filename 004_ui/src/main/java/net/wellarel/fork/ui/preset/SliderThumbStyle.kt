/*
 * Defines the composable contract a slider thumb uses to get its border and background as State
 * values, both keyed by enabled, selected and a fraction. Either State may hold null. Delegated
 * forwards both calls unchanged to another style. Because Kotlin overrides stay open, a subclass
 * can replace just one of them.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter

@Stable
public interface SliderThumbStyle {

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

    @Stable
    public abstract class Delegated(
        public val delegate: SliderThumbStyle,
    ) : SliderThumbStyle {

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
    }
}
