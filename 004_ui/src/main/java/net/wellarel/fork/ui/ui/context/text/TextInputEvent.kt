package net.wellarel.fork.ui.ui.context.text

import net.wellarel.fork.ui.ui.context.key.KeyboardModifier

/**
 * Text put into the focused element: one character typed on the keyboard, or text from an input
 * method, either still being composed or finished.
 */
sealed class TextInputEvent {
    /**
     * One character from the keyboard, with the modifiers held when it was typed.
     */
    data class HardwareChar(
        val char: Char,
        val modifier: KeyboardModifier,
    ) : TextInputEvent()

    /**
     * Text an input method is still working on. isComposing turns false once the input method
     * settles on the text. imeAction is the input method's action code, 0 when it gives none.
     */
    data class Intermediate(
        val imeAction: Int,
        val text: String,
        val isComposing: Boolean,
    ) : TextInputEvent()

    /**
     * Finished text, ready to be inserted as a whole.
     */
    data class Composed(
        val imeAction: Int,
        val text: String,
    ) : TextInputEvent()
}
