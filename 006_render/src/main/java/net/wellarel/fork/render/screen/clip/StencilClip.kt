package net.wellarel.fork.render.screen.clip

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_4587
import net.wellarel.fork.render.screen.draw.Drawer
import net.wellarel.fork.util.common.Color

private const val GL_EQUAL = 0x0202
private const val GL_ALWAYS = 0x0207
private const val GL_KEEP = 0x1E00
private const val GL_INCR = 0x1E02
private const val GL_DECR = 0x1E03

/**
 * Clips through the stencil buffer, which starts cleared to 0. Each saved clip raises the pixels
 * it keeps by one, so the current clip is where the stencil value equals the number of clips
 * saved. A clip is drawn by a block with the colour writes off, and restored by drawing the same
 * clip again, which lowers the same pixels; restores must come in the reverse order of saves.
 */
object StencilClip {
    /**
     * Far enough out to cover the whole screen under any GUI scale.
     */
    private const val Cover = 1e5f

    private val coverMatrices = class_4587()

    private val ops = ArrayDeque<ClipOp>()

    fun save(op: ClipOp, clip: () -> Unit) {
        val depth = ops.size
        if (depth == 0) {
            RenderSystem.enableStencilTest()
        }
        when (op) {
            ClipOp.And -> draw(depth, GL_INCR, clip)
            ClipOp.Xor -> {
                // Raise the whole current clip, then lower the part inside the new one.
                draw(depth, GL_INCR, ::drawCover)
                draw(depth + 1, GL_DECR, clip)
            }
        }
        ops.addLast(op)
        test(depth + 1)
    }

    fun restore(clip: () -> Unit) {
        val depth = ops.size
        when (ops.removeLast()) {
            ClipOp.And -> draw(depth, GL_DECR, clip)
            ClipOp.Xor -> {
                draw(depth - 1, GL_INCR, clip)
                draw(depth, GL_DECR, ::drawCover)
            }
        }
        test(depth - 1)
        if (depth == 1) {
            RenderSystem.disableStencilTest()
        }
    }

    /**
     * Draws into the stencil buffer only, changing by [op] the pixels whose value is [value].
     */
    private inline fun draw(value: Int, op: Int, clip: () -> Unit) {
        RenderSystem.colorMask(false, false, false, false)
        RenderSystem.stencilFunc(GL_EQUAL, value, 0xFF)
        RenderSystem.stencilOp(GL_KEEP, GL_KEEP, op)
        clip()
    }

    /**
     * Draws where the stencil value is [depth], writing nothing to it; with no clip left, the
     * stencil is GL's default.
     */
    private fun test(depth: Int) {
        RenderSystem.colorMask(true, true, true, true)
        RenderSystem.stencilOp(GL_KEEP, GL_KEEP, GL_KEEP)
        RenderSystem.stencilFunc(if (depth == 0) GL_ALWAYS else GL_EQUAL, depth, 0xFF)
    }

    private fun drawCover() {
        Drawer.fillRect(coverMatrices, Color.white, -Cover, -Cover, Cover, Cover)
    }
}
