package net.wellarel.fork.ui.internal

/**
 * Implemented on the game's mouse (class_312) by its mixin, so the UI reads the mouse state the
 * game keeps. Positions are in scaled screen coordinates, packed as FloatOffset packs them.
 */
interface MouseHacker {
    /**
     * The cursor position.
     */
    fun `forkui$getPosition`(): Long

    /**
     * How far the cursor moved on its last move.
     */
    fun `forkui$getOffset`(): Long

    /**
     * The code of the pressed button, or -1 when none is pressed.
     */
    fun `forkui$getMouseButton`(): Int
}
