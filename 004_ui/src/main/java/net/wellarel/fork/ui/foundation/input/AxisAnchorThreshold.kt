package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

/**
 * Decides how far a drag must go from one anchor towards the next before settling moves on to the
 * next anchor.
 */
@Stable
public interface AxisAnchorThreshold {
    /**
     * Returns the offset between [start] and [end] from which a settle goes to [end].
     */
    public fun calculate(start: Float, end: Float): Float

    public companion object {
        /**
         * A threshold at [fraction] of the way from the start anchor to the end anchor.
         */
        @Stable
        public fun relative(fraction: Float): AxisAnchorThreshold = RelativeAxisAnchorThreshold(fraction)
    }
}
