/*
 * Checks what Drawer hands to the render stubs: each test draws once and inspects the single
 * record taken from RenderSystem's frame records, with every position shifted by (10, 20).
 */
package net.wellarel.fork.render.screen.draw

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_287
import net.minecraft.class_293
import net.minecraft.class_327
import net.minecraft.class_4587
import net.wellarel.fork.render.vertex.currentTransformation
import net.wellarel.fork.util.common.Color
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import kotlin.math.hypot

class DrawerTest {
    /**
     * Translates the top matrix in place through currentTransformation, which returns the matrix
     * itself rather than a copy.
     */
    private val matrices = class_4587().apply { currentTransformation.translate(10f, 20f, 0f) }
    private val color = Color(0xFF336699L)

    @BeforeEach
    fun startFrame() {
        // Discards records from earlier tests, so drawn() finds exactly one buffer.
        RenderSystem.takeFrameRecords()
    }

    private fun drawn(): class_287.class_7433 =
        RenderSystem.takeFrameRecords().filterIsInstance<class_287.class_7433>().single()

    @Test
    fun `a filled rectangle reaches the buffer as its corners in its colour, under the transformation`() {
        Drawer.fillRect(matrices, color, 1f, 2f, 5f, 8f)
        val buffer = drawn()
        assertEquals(class_293.class_5596.field_27382, buffer.mode())
        // The corners (1, 2) and (5, 8) plus (10, 20), in fillRect's order: top left, bottom left,
        // bottom right, top right.
        assertEquals(listOf(11f to 22f, 11f to 28f, 15f to 28f, 15f to 22f), buffer.vertices().map { it.x() to it.y() })
        assertTrue(buffer.vertices().all { it.argb() == color.argb })
    }

    @Test
    fun `a rounded rectangle reaches the buffer as the arcs of its corners, a corner of radius 0 as one vertex`() {
        Drawer.fillRoundedRect(matrices, color, 0f, 0f, 40f, 20f, 4f, 0f, 0f, 0f)
        val vertices = drawn().vertices()
        val arc = vertices.take(9)
        // The radius-4 top-left corner gives ArcSegments + 1 = 9 vertices; each radius-0 corner
        // gives one.
        assertEquals(9 + 3, vertices.size)
        // The arc runs around (4, 4) + (10, 20) = (14, 24), from 180 degrees, its left point (10,
        // 24), to 270 degrees, its top point (14, 20).
        assertEquals(10f, arc.first().x(), 1e-4f)
        assertEquals(24f, arc.first().y(), 1e-4f)
        assertEquals(14f, arc.last().x(), 1e-4f)
        assertEquals(20f, arc.last().y(), 1e-4f)
        assertTrue(arc.all { kotlin.math.abs(hypot(it.x() - 14f, it.y() - 24f) - 4f) < 1e-4f })
        // The remaining corners, top right (40, 0), bottom right (40, 20) and bottom left (0, 20),
        // each shifted by (10, 20).
        assertEquals(listOf(50f to 20f, 50f to 40f, 10f to 40f), vertices.drop(9).map { it.x() to it.y() })
        assertTrue(vertices.all { it.argb() == color.argb })
    }

    @Test
    fun `drawText hands the text, position and colour to the text renderer`() {
        Drawer.drawText(matrices, "Hello", 3f, 4f, color)
        assertEquals(listOf(class_327.DrawnText("Hello", 13f, 24f, color.argb)), RenderSystem.takeFrameRecords())
    }
}
