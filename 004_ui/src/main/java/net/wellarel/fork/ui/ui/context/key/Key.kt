/*
 * Wraps a raw GLFW key code in a Key and names the keys the UI refers to, one constant per key.
 * Key is an inline value class over an Int, so equality and hashing depend on the code alone. A
 * Key built from an incoming GLFW code therefore equals the matching constant here and works in a
 * when branch or as a map key. The constants do not limit what a Key can hold: any code, including
 * one with no constant here, can be wrapped directly with Key(code).
 */
package net.wellarel.fork.ui.ui.context.key

import org.lwjgl.glfw.GLFW

/**
 * Fork key representation, backed by GLFW key codes.
 */
@JvmInline
value class Key(
    val code: Int,
) {
    /**
     * Each constant is created once, when the companion is first used, and is read-only. The names
     * follow GLFW's key tokens, which GLFW names after a key's position on a standard US layout,
     * not after the character the active layout types.
     */
    companion object {
        /**
         * The letter constants identify physical keys, so on a non-US layout the key reported as A
         * may type a different character.
         */
        val A: Key = Key(GLFW.GLFW_KEY_A)

        val B: Key = Key(GLFW.GLFW_KEY_B)

        val C: Key = Key(GLFW.GLFW_KEY_C)

        val D: Key = Key(GLFW.GLFW_KEY_D)

        val E: Key = Key(GLFW.GLFW_KEY_E)

        val F: Key = Key(GLFW.GLFW_KEY_F)

        val G: Key = Key(GLFW.GLFW_KEY_G)

        val H: Key = Key(GLFW.GLFW_KEY_H)

        val I: Key = Key(GLFW.GLFW_KEY_I)

        val J: Key = Key(GLFW.GLFW_KEY_J)

        val K: Key = Key(GLFW.GLFW_KEY_K)

        val L: Key = Key(GLFW.GLFW_KEY_L)

        val M: Key = Key(GLFW.GLFW_KEY_M)

        val N: Key = Key(GLFW.GLFW_KEY_N)

        val O: Key = Key(GLFW.GLFW_KEY_O)

        val P: Key = Key(GLFW.GLFW_KEY_P)

        val Q: Key = Key(GLFW.GLFW_KEY_Q)

        val R: Key = Key(GLFW.GLFW_KEY_R)

        val S: Key = Key(GLFW.GLFW_KEY_S)

        val T: Key = Key(GLFW.GLFW_KEY_T)

        val U: Key = Key(GLFW.GLFW_KEY_U)

        val V: Key = Key(GLFW.GLFW_KEY_V)

        val W: Key = Key(GLFW.GLFW_KEY_W)

        val X: Key = Key(GLFW.GLFW_KEY_X)

        val Y: Key = Key(GLFW.GLFW_KEY_Y)

        val Z: Key = Key(GLFW.GLFW_KEY_Z)

        /**
         * Main0 to Main9 are the digit row above the letters. The keypad digits have separate
         * codes (NumPad0 to NumPad9), so code that should accept a digit from either place must
         * check both.
         */
        val Main0: Key = Key(GLFW.GLFW_KEY_0)

        val Main1: Key = Key(GLFW.GLFW_KEY_1)

        val Main2: Key = Key(GLFW.GLFW_KEY_2)

        val Main3: Key = Key(GLFW.GLFW_KEY_3)

        val Main4: Key = Key(GLFW.GLFW_KEY_4)

        val Main5: Key = Key(GLFW.GLFW_KEY_5)

        val Main6: Key = Key(GLFW.GLFW_KEY_6)

        val Main7: Key = Key(GLFW.GLFW_KEY_7)

        val Main8: Key = Key(GLFW.GLFW_KEY_8)

        val Main9: Key = Key(GLFW.GLFW_KEY_9)

        val Grave: Key = Key(GLFW.GLFW_KEY_GRAVE_ACCENT)

        val Minus: Key = Key(GLFW.GLFW_KEY_MINUS)

        val Equal: Key = Key(GLFW.GLFW_KEY_EQUAL)

        val Backspace: Key = Key(GLFW.GLFW_KEY_BACKSPACE)

        val Tab: Key = Key(GLFW.GLFW_KEY_TAB)

        val LeftBracket: Key = Key(GLFW.GLFW_KEY_LEFT_BRACKET)

        val RightBracket: Key = Key(GLFW.GLFW_KEY_RIGHT_BRACKET)

        val Backslash: Key = Key(GLFW.GLFW_KEY_BACKSLASH)

        val CapsLock: Key = Key(GLFW.GLFW_KEY_CAPS_LOCK)

        val Semicolon: Key = Key(GLFW.GLFW_KEY_SEMICOLON)

        val Apostrophe: Key = Key(GLFW.GLFW_KEY_APOSTROPHE)

        val Enter: Key = Key(GLFW.GLFW_KEY_ENTER)

        /**
         * The left and right Shift, Ctrl and Alt keys are distinct. To ask whether a modifier is
         * held on either side, check the event's KeyboardModifier instead of comparing keys.
         */
        val LeftShift: Key = Key(GLFW.GLFW_KEY_LEFT_SHIFT)

        val Comma: Key = Key(GLFW.GLFW_KEY_COMMA)

        val Period: Key = Key(GLFW.GLFW_KEY_PERIOD)

        val Slash: Key = Key(GLFW.GLFW_KEY_SLASH)

        val RightShift: Key = Key(GLFW.GLFW_KEY_RIGHT_SHIFT)

        val LeftCtrl: Key = Key(GLFW.GLFW_KEY_LEFT_CONTROL)

        val LeftAlt: Key = Key(GLFW.GLFW_KEY_LEFT_ALT)

        val Space: Key = Key(GLFW.GLFW_KEY_SPACE)

        val RightAlt: Key = Key(GLFW.GLFW_KEY_RIGHT_ALT)

        val RightCtrl: Key = Key(GLFW.GLFW_KEY_RIGHT_CONTROL)

        val Left: Key = Key(GLFW.GLFW_KEY_LEFT)

        val Right: Key = Key(GLFW.GLFW_KEY_RIGHT)

        val Up: Key = Key(GLFW.GLFW_KEY_UP)

        val Down: Key = Key(GLFW.GLFW_KEY_DOWN)

        val Escape: Key = Key(GLFW.GLFW_KEY_ESCAPE)

        val F1: Key = Key(GLFW.GLFW_KEY_F1)

        val F2: Key = Key(GLFW.GLFW_KEY_F2)

        val F3: Key = Key(GLFW.GLFW_KEY_F3)

        val F4: Key = Key(GLFW.GLFW_KEY_F4)

        val F5: Key = Key(GLFW.GLFW_KEY_F5)

        val F6: Key = Key(GLFW.GLFW_KEY_F6)

        val F7: Key = Key(GLFW.GLFW_KEY_F7)

        val F8: Key = Key(GLFW.GLFW_KEY_F8)

        val F9: Key = Key(GLFW.GLFW_KEY_F9)

        val F10: Key = Key(GLFW.GLFW_KEY_F10)

        val F11: Key = Key(GLFW.GLFW_KEY_F11)

        val F12: Key = Key(GLFW.GLFW_KEY_F12)

        val ScrollLock: Key = Key(GLFW.GLFW_KEY_SCROLL_LOCK)

        val Insert: Key = Key(GLFW.GLFW_KEY_INSERT)

        val PrintScreen: Key = Key(GLFW.GLFW_KEY_PRINT_SCREEN)

        val Delete: Key = Key(GLFW.GLFW_KEY_DELETE)

        val Home: Key = Key(GLFW.GLFW_KEY_HOME)

        val End: Key = Key(GLFW.GLFW_KEY_END)

        val PageUp: Key = Key(GLFW.GLFW_KEY_PAGE_UP)

        val PageDown: Key = Key(GLFW.GLFW_KEY_PAGE_DOWN)

        /**
         * Keypad keys have their own codes, separate from the main-row digits, Enter and the
         * arithmetic keys of the main block.
         */
        val NumPad0: Key = Key(GLFW.GLFW_KEY_KP_0)

        val NumPad1: Key = Key(GLFW.GLFW_KEY_KP_1)

        val NumPad2: Key = Key(GLFW.GLFW_KEY_KP_2)

        val NumPad3: Key = Key(GLFW.GLFW_KEY_KP_3)

        val NumPad4: Key = Key(GLFW.GLFW_KEY_KP_4)

        val NumPad5: Key = Key(GLFW.GLFW_KEY_KP_5)

        val NumPad6: Key = Key(GLFW.GLFW_KEY_KP_6)

        val NumPad7: Key = Key(GLFW.GLFW_KEY_KP_7)

        val NumPad8: Key = Key(GLFW.GLFW_KEY_KP_8)

        val NumPad9: Key = Key(GLFW.GLFW_KEY_KP_9)

        val NumLock: Key = Key(GLFW.GLFW_KEY_NUM_LOCK)

        val NumPadDecimal: Key = Key(GLFW.GLFW_KEY_KP_DECIMAL)

        val NumPadDivide: Key = Key(GLFW.GLFW_KEY_KP_DIVIDE)

        val NumPadMultiply: Key = Key(GLFW.GLFW_KEY_KP_MULTIPLY)

        val NumPadSubtract: Key = Key(GLFW.GLFW_KEY_KP_SUBTRACT)

        val NumPadAdd: Key = Key(GLFW.GLFW_KEY_KP_ADD)

        val NumPadEnter: Key = Key(GLFW.GLFW_KEY_KP_ENTER)

        val NumPadEqual: Key = Key(GLFW.GLFW_KEY_KP_EQUAL)

        /**
         * GLFW reports this code for any key it cannot identify. Several different physical keys
         * can all arrive as this value, so matching it does not tell them apart.
         */
        val Unknown: Key = Key(GLFW.GLFW_KEY_UNKNOWN)
    }
}
