package net.wellarel.fork.ui.ui.context.pointer

import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * The pointer of a context: where it is and which icon it shows. Icons form a stack; the last one
 * pushed is shown, and popping it shows the one below again.
 */
interface PointerService {
    /**
     * Setting it moves the pointer.
     */
    var position: FloatOffset

    fun pushIcon(icon: PointerIcon)

    fun popIcon()
}
