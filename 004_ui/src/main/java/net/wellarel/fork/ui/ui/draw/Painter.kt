/*
 * Supplies an intrinsic size and draws itself within a DrawScope receiver.
 */
package net.wellarel.fork.ui.ui.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatSize

@Stable
abstract class Painter {
    abstract val size: FloatSize

    abstract fun DrawScope.onDraw()
}
