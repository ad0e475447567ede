/*
 * Holds a GLFW modifier bit mask, merges masks with plus and tests them with in. Shift, Ctrl, Alt
 * and Empty are the named masks.
 */
package net.wellarel.fork.ui.ui.context.key

import net.wellarel.fork.util.common.fastJoinToString
import org.lwjgl.glfw.GLFW

@JvmInline
value class KeyboardModifier(
    val mask: Int,
) {
    /**
     * Bitwise OR, so Shift + Ctrl holds both bits, and adding a bit that is already set changes
     * nothing.
     */
    operator fun plus(other: KeyboardModifier): KeyboardModifier {
        return KeyboardModifier(mask or other.mask)
    }

    // True if any bit of the given modifier is set in this one
    operator fun contains(modifier: KeyboardModifier): Boolean {
        // For example, (Shift + Ctrl) in Shift is true because one shared bit is enough, while
        // Empty in any modifier is false.
        return modifier.mask and mask != 0
    }

    override fun toString(): String {
        if (this == Empty) return "KeyboardModifier.Empty"

        val modifier = mutableListOf<String>()
        if (KeyboardModifier.Shift in this) {
            modifier.add("Shift")
        }
        if (KeyboardModifier.Ctrl in this) {
            modifier.add("Ctrl")
        }
        if (KeyboardModifier.Alt in this) {
            modifier.add("Alt")
        }

        // Only the Shift, Ctrl and Alt bits get names. A single name uses the dotted form; any
        // other count, including a nonzero mask with none of these bits, uses the bracketed list.
        return if (modifier.size == 1) {
            "KeyboardModifier.${modifier[0]}"
        } else {
            "KeyboardModifier[${modifier.fastJoinToString()}]"
        }
    }

    companion object {
        val Shift: KeyboardModifier = KeyboardModifier(GLFW.GLFW_MOD_SHIFT)

        val Ctrl: KeyboardModifier = KeyboardModifier(GLFW.GLFW_MOD_CONTROL)

        val Alt: KeyboardModifier = KeyboardModifier(GLFW.GLFW_MOD_ALT)

        val Empty: KeyboardModifier = KeyboardModifier(0)
    }
}
