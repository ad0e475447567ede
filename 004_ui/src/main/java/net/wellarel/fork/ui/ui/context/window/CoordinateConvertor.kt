package net.wellarel.fork.ui.ui.context.window

import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Converts positions between the window and the root of a context's layout tree. The two
 * conversions are inverse to each other.
 */
interface CoordinateConvertor {
    fun rootToWindow(relativeToRoot: FloatOffset): FloatOffset

    fun windowToRoot(relativeToWindow: FloatOffset): FloatOffset
}
