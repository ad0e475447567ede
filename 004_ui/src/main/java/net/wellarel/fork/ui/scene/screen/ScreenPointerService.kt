package net.wellarel.fork.ui.scene.screen

import net.wellarel.fork.ui.internal.util.currentMousePosition
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.minecraft.client
import org.lwjgl.glfw.GLFW

/**
 * The game's mouse pointer, in window space. Moving it and changing its icon go to the window
 * through GLFW; the icons pushed form a stack whose top is shown, the default arrow when it is
 * empty.
 */
object ScreenPointerService : PointerService {
    private val icons: ArrayDeque<PointerIcon> = ArrayDeque()

    /**
     * One GLFW cursor per icon, created when first shown and kept for the game's life.
     */
    private val cursors: MutableMap<PointerIcon, Long> = mutableMapOf()

    /**
     * Set in scaled units; the window takes window pixels.
     */
    override var position: FloatOffset
        get() = currentMousePosition
        set(value) {
            val window = client.method_22683()
            val scale = window.method_4495()
            GLFW.glfwSetCursorPos(window.method_4490(), value.x * scale, value.y * scale)
        }

    override fun pushIcon(icon: PointerIcon) {
        icons.addLast(icon)
        showIcon(icon)
    }

    override fun popIcon() {
        icons.removeLastOrNull()
        showIcon(icons.lastOrNull() ?: PointerIcon.Default)
    }

    private fun showIcon(icon: PointerIcon) {
        val cursor = cursors.getOrPut(icon) { GLFW.glfwCreateStandardCursor(icon.code) }
        GLFW.glfwSetCursor(client.method_22683().method_4490(), cursor)
    }
}
