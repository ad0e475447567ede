package net.wellarel.fork.ui.ui.context.window

import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * The window a context is shown in.
 */
interface WindowInfo {
    /**
     * The window's size in the game's scaled units, the units layout works in.
     */
    val size: IntSize
}
