package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * Draws nothing but can still take room through [size].
 */
@Immutable
data class EmptyPainter(
    override val size: FloatSize = FloatSize.Unspecified
) : Painter() {
    override fun DrawScope.onDraw() {}

    companion object {
        /**
         * Draws nothing and takes no room.
         */
        @Stable
        val placeholder: EmptyPainter = EmptyPainter()
    }
}
