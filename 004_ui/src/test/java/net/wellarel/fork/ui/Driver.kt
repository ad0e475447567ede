package net.wellarel.fork.ui

import androidx.compose.runtime.Composable
import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_287
import net.minecraft.class_310
import net.minecraft.class_327
import net.wellarel.fork.ui.scene.screen.ComposeScreen
import org.lwjgl.glfw.GLFW

/**
 * Drives the game's stand-ins as the start does: screens open through the client, input goes
 * through the mouse and keyboard stand-ins, and a frame returns what reached the renderer.
 */
object Driver {
    val client: class_310
        get() = class_310.method_1551()

    /** Opens a screen showing [content] at the window's size, after a first frame. */
    fun open(content: @Composable () -> Unit): ComposeScreen {
        val screen = object : ComposeScreen(null) {
            @Composable
            override fun Content() = content()
        }
        client.method_1507(screen)
        frame()
        return screen
    }

    fun close() {
        client.field_1755?.method_25419()
        RenderSystem.takeFrameRecords()
    }

    /** Renders one frame and returns what reached the renderer in it. */
    fun frame(): List<Any> {
        RenderSystem.takeFrameRecords()
        client.method_1523(true)
        return RenderSystem.takeFrameRecords()
    }

    fun texts(records: List<Any> = frame()): List<class_327.DrawnText> = records.filterIsInstance<class_327.DrawnText>()

    fun buffers(records: List<Any> = frame()): List<class_287.class_7433> = records.filterIsInstance<class_287.class_7433>()

    fun move(x: Double, y: Double) = client.window.moveCursor(x, y)

    fun press(x: Double, y: Double, button: Int = 0) {
        move(x, y)
        client.field_1729.method_1601(0L, button, GLFW.GLFW_PRESS, 0)
    }

    fun release(x: Double, y: Double, button: Int = 0) {
        move(x, y)
        client.field_1729.method_1601(0L, button, GLFW.GLFW_RELEASE, 0)
    }

    fun click(x: Double, y: Double) {
        press(x, y)
        release(x, y)
    }

    fun scroll(x: Double, y: Double, amount: Double) {
        move(x, y)
        client.field_1729.method_1598(0L, 0.0, amount)
    }

    fun key(key: Int, modifiers: Int = 0) {
        client.field_1774.method_1466(0L, key, 0, GLFW.GLFW_PRESS, modifiers)
        client.field_1774.method_1466(0L, key, 0, GLFW.GLFW_RELEASE, modifiers)
    }

    fun type(text: String) = text.codePoints().forEach { client.field_1774.method_1457(0L, it, 0) }
}
