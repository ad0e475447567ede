/*
 * Drives StencilClip through an And clip with an Xor clip nested in it, then checks the stencil
 * state it leaves and the order of its stencil draws, as RenderSystem recorded them.
 */
package net.wellarel.fork.render.screen.clip

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_287
import net.minecraft.class_4587
import net.wellarel.fork.render.screen.draw.Drawer
import net.wellarel.fork.util.common.Color
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

private const val GL_EQUAL = 0x0202
private const val GL_KEEP = 0x1E00
private const val GL_INCR = 0x1E02
private const val GL_DECR = 0x1E03

class StencilClipTest {
    private val matrices = class_4587()
    private val outer = { Drawer.fillRect(matrices, Color.white, 0f, 0f, 10f, 10f) }
    private val inner = { Drawer.fillRect(matrices, Color.white, 2f, 2f, 4f, 4f) }

    private fun stencil() = RenderSystem.state().filterKeys { it.startsWith("stencil") || it == "colorMask" }

    @Test
    fun `nested And and Xor clips, restored, leave the stencil as it was`() {
        val before = stencil()
        StencilClip.save(ClipOp.And, outer)
        StencilClip.save(ClipOp.Xor, inner)
        // With two clips saved, drawing passes only where the stencil value equals 2, and colour
        // writes are back on.
        assertEquals(listOf(GL_EQUAL, 2, 0xFF), RenderSystem.state()["stencilFunc"])
        assertEquals(listOf(true, true, true, true), RenderSystem.state()["colorMask"])
        StencilClip.restore(inner)
        StencilClip.restore(outer)
        assertEquals(before, stencil())
    }

    @Test
    fun `an Xor clip raises the whole current clip, then lowers it inside the new one, and its restore undoes both`() {
        StencilClip.save(ClipOp.And, outer)
        // Discards the outer save's records, so the loop below sees only the Xor save and its
        // restore.
        RenderSystem.takeFrameRecords()
        StencilClip.save(ClipOp.Xor, inner)
        StencilClip.restore(inner)
        val steps = mutableListOf<Triple<Any?, Any?, Float>>()
        var func: Any? = null
        var op: Any? = null
        // Pairs each drawn buffer with the reference value of the last stencilFunc and the pass
        // operation of the last stencilOp before it; the first vertex's x tells the cover, at
        // -1e5, from the inner clip, at 2.
        for (record in RenderSystem.takeFrameRecords()) {
            when {
                record is RenderSystem.Call && record.name == "stencilFunc" -> func = record.args[1]
                record is RenderSystem.Call && record.name == "stencilOp" -> op = record.args[2]
                record is class_287.class_7433 -> steps += Triple(func, op, record.vertices()[0].x)
            }
        }
        StencilClip.restore(outer)
        // The save lifts the whole value-1 area to 2, then lowers the inner rectangle back to 1;
        // the restore lifts the inner rectangle to 2 again, then lowers everything at 2 back to 1.
        assertEquals(
            listOf(
                Triple(1, GL_INCR, -1e5f), Triple(2, GL_DECR, 2f),
                Triple(1, GL_INCR, 2f), Triple(2, GL_DECR, -1e5f),
            ),
            steps,
        )
        assertEquals(listOf(GL_KEEP, GL_KEEP, GL_KEEP), RenderSystem.state()["stencilOp"])
    }
}
