package net.wellarel.fork.ui.internal

/**
 * Implemented on the game's keyboard (class_309) by its mixin, so the UI reads the modifier keys
 * held.
 */
interface KeyboardHacker {
    /**
     * The GLFW modifier mask of the keys held, as of the last key event.
     */
    fun `forkui$getKeyboardModifier`(): Int
}
