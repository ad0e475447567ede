/*
 * Names standard cursor shapes by their GLFW cursor-shape constants, so the held code suits GLFW's
 * standard cursor creation. The private constructor limits instances to the eight companion
 * values, and toString maps each one back to its name.
 */
package net.wellarel.fork.ui.ui.context.pointer

import androidx.compose.runtime.Immutable
import org.lwjgl.glfw.GLFW

@Immutable
@JvmInline
value class PointerIcon private constructor(val code: Int) {
    override fun toString(): String =
        "PointerIcon." + when (this) {
            Default -> "Default"
            Text -> "Text"
            Click -> "Click"
            MoveHorizontally -> "MoveHorizontally"
            MoveVertically -> "MoveVertically"
            Move -> "Move"
            Locate -> "Locate"
            Forbidden -> "Forbidden"
            else -> throw IllegalStateException("Unknown PointerIcon $code")
        }

    /**
     * Each constant stores the GLFW shape code directly; for example, Default holds
     * GLFW_ARROW_CURSOR.
     */
    companion object {
        val Default: PointerIcon = PointerIcon(GLFW.GLFW_ARROW_CURSOR)
        val Text: PointerIcon = PointerIcon(GLFW.GLFW_IBEAM_CURSOR)
        val Click: PointerIcon = PointerIcon(GLFW.GLFW_POINTING_HAND_CURSOR)
        val MoveHorizontally: PointerIcon = PointerIcon(GLFW.GLFW_RESIZE_EW_CURSOR)
        val MoveVertically: PointerIcon = PointerIcon(GLFW.GLFW_RESIZE_NS_CURSOR)
        val Move: PointerIcon = PointerIcon(GLFW.GLFW_RESIZE_ALL_CURSOR)
        val Locate: PointerIcon = PointerIcon(GLFW.GLFW_CROSSHAIR_CURSOR)
        val Forbidden: PointerIcon = PointerIcon(GLFW.GLFW_NOT_ALLOWED_CURSOR)
    }
}
