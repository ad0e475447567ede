/*
 * Checks the screen's layout, drawing, input and focus work by opening compositions through Driver
 * and reading the frame records. Geometry comes from vertex buffers, identified by the colour
 * entry each spacer is painted with, through boundsOf. Clip and alpha state come from recorded
 * RenderSystem calls, and text comes from drawn-text records. The later tests exercise the rules
 * behind these results directly: LayoutNode moves and walks, DragState and ScrollState priorities,
 * Arrangement spacing, focus order and pointer passes. Each test that opens a screen closes it
 * again, so frames never carry one test's screen into the next.
 */
package net.wellarel.fork.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.mojang.blaze3d.systems.RenderSystem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.minecraft.class_287
import net.minecraft.class_2960
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.draw.Image
import net.wellarel.fork.ui.foundation.draw.alpha
import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.draw.clip
import net.wellarel.fork.ui.foundation.draw.painter.PatchTexturePainter
import net.wellarel.fork.ui.foundation.input.detectDrag
import net.wellarel.fork.ui.foundation.input.detectEnterExit
import net.wellarel.fork.ui.foundation.input.detectPressRelease
import net.wellarel.fork.ui.foundation.input.detectScroll
import net.wellarel.fork.ui.foundation.input.focusable
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.pointerIconOnHover
import net.wellarel.fork.ui.foundation.layout.Arrangement
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.Spacer
import net.wellarel.fork.ui.foundation.layout.aspectRatio
import net.wellarel.fork.ui.foundation.layout.fillMaxSize
import net.wellarel.fork.ui.foundation.layout.height
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.foundation.layout.requiredSize
import net.wellarel.fork.ui.foundation.layout.size
import net.wellarel.fork.ui.foundation.layout.width
import net.wellarel.fork.ui.foundation.layout.wrapContentHeight
import net.wellarel.fork.ui.foundation.layout.wrapContentSize
import net.wellarel.fork.ui.foundation.layout.wrapContentWidth
import net.wellarel.fork.ui.foundation.layout.grid.GridCells
import net.wellarel.fork.ui.foundation.layout.grid.VerticalGrid
import net.wellarel.fork.ui.foundation.layout.list.Column
import net.wellarel.fork.ui.foundation.layout.list.Row
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayout
import net.wellarel.fork.ui.foundation.layout.lazy.list.rememberLazyListItemProvider
import net.wellarel.fork.ui.foundation.layout.popup.WindowPopupPositioner
import net.wellarel.fork.ui.preset.Text
import net.wellarel.fork.ui.preset.TextField
import net.wellarel.fork.ui.scene.screen.ScreenPointerService
import net.wellarel.fork.ui.ui.context.LocalContext
import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shape.RectangleShape
import net.wellarel.fork.ui.ui.draw.text.TextFeature
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Popup
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.draw.graphicsLayer
import net.wellarel.fork.ui.ui.modifier.input.focusRequester
import net.wellarel.fork.ui.ui.modifier.input.pointerInput
import net.wellarel.fork.ui.ui.modifier.layout.zIndex
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.Color
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import net.wellarel.fork.ui.foundation.input.DragState
import net.wellarel.fork.ui.foundation.input.ScrollState
import net.wellarel.fork.ui.ui.modifier.layout.onPlaced
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.NodeCoordinator
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.forEachInCrossLayout
import net.wellarel.fork.ui.ui.node.isReady
import net.wellarel.fork.ui.util.MutationPriority
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

/**
 * The screen's jobs, each driven through the game's stand-ins as the start drives them, then the
 * rules they rest on.
 */
class ScreenJobsTest {
    @Test
    fun `a composition is measured and placed in the screen and laid out again when its state changes`() {
        // Toggling `isWide` checks that a state change alone lays the tree out again before the
        // next frame's draw.
        var isWide by mutableStateOf(false)
        Driver.open {
            Box(Modifier.padding(PaddingValues(4))) {
                Row {
                    Spacer(Modifier.size(if (isWide) 30 else 10, 10).background(colors[0]))
                    Spacer(Modifier.size(20, 5).background(colors[1]))
                }
                Column(Modifier.align(Alignment.BottomRight)) {
                    Spacer(Modifier.size(6).background(colors[2]))
                    Spacer(Modifier.size(6).background(colors[3]))
                }
            }
        }
        // The Box padding of 4 puts the row at (4, 4). The Box wraps its widest child, the 30-wide
        // row, and its tallest child, the 12-high column. BottomRight alignment therefore puts the
        // 6-wide column at x 34 - 6 = 28 and y 16 - 12 = 4.
        val before = Driver.frame()
        assertEquals(listOf(4f, 4f, 14f, 14f), before.boundsOf(0))
        assertEquals(listOf(14f, 4f, 34f, 9f), before.boundsOf(1))
        assertEquals(listOf(28f, 4f, 34f, 10f), before.boundsOf(2))
        assertEquals(listOf(28f, 10f, 34f, 16f), before.boundsOf(3))
        isWide = true
        // Widening the first spacer to 30 pushes the second spacer to x 34 and the column to x 54
        // - 6 = 48.
        val after = Driver.frame()
        assertEquals(listOf(4f, 4f, 34f, 14f), after.boundsOf(0))
        assertEquals(listOf(34f, 4f, 54f, 9f), after.boundsOf(1))
        assertEquals(listOf(48f, 4f, 54f, 10f), after.boundsOf(2))
        Driver.close()
    }

    @Test
    fun `grids, aspect ratio, wrap content, z-index and popups place their content`() {
        val halves = object : GridCells {
            // Splits the width into two equal cells: (20 - 2) / 2 gives 9 each. The second cell
            // starts at 9 + 2 = 11, and the third item wraps to the next row at y 5. Each spacer
            // is stretched to its cell's width of 9.
            override fun calculateCrossAxisCellSizes(availableSize: Int, spacing: Int) = IntArray(2) { (availableSize - spacing) / 2 }
        }
        Driver.open {
            Column {
                VerticalGrid(halves, Modifier.width(20), horizontalArrangement = Arrangement.spacedBy(2)) {
                    repeat(3) { Spacer(Modifier.size(5).background(colors[it])) }
                }
                // A width of 30 at ratio 3 gives a height of 10, placed below the two 5-high grid
                // rows at y 10.
                Spacer(Modifier.width(30).aspectRatio(3f).background(colors[3]))
                Box(Modifier.size(20), propagateMinConstraints = true) {
                    // Passing the minimum constraints down would force the spacer to 20.
                    // wrapContentSize lets it stay 4 and centres it at (20 - 4) / 2 = 8 inside the
                    // Box that starts at y 20, giving (8, 28, 12, 32).
                    Spacer(Modifier.wrapContentSize(Alignment.CenterOnPlane).size(4).background(colors[4]))
                }
                Box {
                    Spacer(Modifier.zIndex(1).size(6).background(colors[5]))
                    Spacer(Modifier.size(6).background(colors[6]))
                }
                Popup(WindowPopupPositioner(Alignment.BottomRight), LocalContext.current) {
                    Spacer(Modifier.size(8).background(colors[7]))
                }
            }
        }
        val records = Driver.frame()
        assertEquals(listOf(0f, 0f, 9f, 5f), records.boundsOf(0))
        assertEquals(listOf(11f, 0f, 20f, 5f), records.boundsOf(1))
        assertEquals(listOf(0f, 5f, 9f, 10f), records.boundsOf(2))
        assertEquals(listOf(0f, 10f, 30f, 20f), records.boundsOf(3))
        assertEquals(listOf(8f, 28f, 12f, 32f), records.boundsOf(4))
        // The higher z-index draws last, over its sibling.
        val buffers = Driver.buffers(records)
        // colors[5] is declared first but carries zIndex 1, so its buffer comes after colors[6].
        assertTrue(buffers.indexOfFirst { it.has(colors[5]) } > buffers.indexOfFirst { it.has(colors[6]) })
        // The popup sits in the window's corner, inside its padding.
        val (width, height) = Driver.client.method_22683().let { it.method_4486() to it.method_4502() }
        // The 8-pixel popup ends 4 pixels short of the window's right and bottom edges, read from
        // method_4486 and method_4502.
        assertEquals(listOf(width - 12f, height - 12f, width - 4f, height - 4f), records.boundsOf(7))
        Driver.close()
    }

    @Test
    fun `backgrounds, borders, clips, alpha, layers, images, patches and styled text reach the renderer`() {
        // The texture is declared as 64 by 64. The 16-pixel image region therefore ends at u = 16
        // / 64 = 0.25.
        val spec = TextureSpec(class_2960("fork-ui", "textures/gui/widget.png"), IntSize(64, 64))
        val corner = TextureRegion(0, 0, 2, 2)
        Driver.open {
            Column {
                Spacer(Modifier.size(10).border(BorderStroke(1f, colors[0])))
                Box(Modifier.size(10).clip()) { Spacer(Modifier.requiredSize(20).background(colors[1])) }
                Spacer(Modifier.size(10).alpha(0.5f).background(colors[2]))
                Spacer(Modifier.size(10).graphicsLayer(translation = FloatOffset(5f, 0f)).background(colors[3]))
                Image(spec, Modifier.size(10), region = TextureRegion(0, 0, 16, 16))
                Spacer(Modifier.size(8).background(PatchTexturePainter(spec, corner, corner, corner, corner, corner, corner, corner, corner, corner)))
                Text("styled", color = colors[4], feature = TextFeature.Bold + TextFeature.Underline)
            }
        }
        val records = Driver.frame()
        // A border is each side masked over the bordered area.
        assertEquals(listOf(0f, 0f, 10f, 10f), records.boundsOf(0))
        // At least one recorded call enables the stencil test.
        assertTrue(records.any { it.toString() == "stencilTest(true)" })
        // The clipped child draws whole, inside the stencil the clip wrote.
        val clipped = records.indexOfFirst { it is class_287.class_7433 && it.has(colors[1]) }
        // The last stencilFunc call before the clipped buffer compares EQUAL to 1. The buffer
        // itself keeps its full 20 by 20 size at (0, 10).
        assertEquals("stencilFunc(EQUAL, 1, 255)", records.subList(0, clipped).filterIsInstance<RenderSystem.Call>().last { it.name == "stencilFunc" }.toString())
        assertEquals(listOf(0f, 10f, 20f, 30f), records.boundsOf(1))
        val faded = records.indexOfFirst { it is class_287.class_7433 && it.has(colors[2]) }
        // Alpha 0.5 reaches the renderer as the last shaderColor call before the faded spacer's
        // buffer.
        assertEquals("shaderColor(1.0, 1.0, 1.0, 0.5)", records.subList(0, faded).last { it.toString().startsWith("shaderColor") }.toString())
        // The graphics layer moves the spacer 5 to the right, so the spacer in the 30 to 40 row
        // spans x 5 to 15.
        assertEquals(listOf(5f, 30f, 15f, 40f), records.boundsOf(3))
        val image = Driver.buffers(records).first { buffer -> buffer.vertices.any { it.u != null } }.vertices
        assertEquals(listOf(0f, 40f, 0.25f), listOf(image.minOf { it.x }, image.minOf { it.y }, image.maxOf { it.u!! }))
        // Nine pieces: the patch's corners sit in the corners of its 8 by 8 area.
        val patch = Driver.buffers(records).filter { buffer -> buffer.vertices.any { it.u != null } }.drop(1).flatMap { it.vertices }
        assertEquals(listOf(0f, 50f, 8f, 58f), listOf(patch.minOf { it.x }, patch.minOf { it.y }, patch.maxOf { it.x }, patch.maxOf { it.y }))
        // The text sits at y 58, below the patch. Its colour is colors[4], which is 0xFF000010 +
        // 4, and both features are listed.
        assertEquals("text \"styled\" at (0.0, 58.0) #FF000014 bold underline", Driver.texts(records).single().toString())
        Driver.close()
    }

    @Test
    fun `pointer presses, releases, moves, hovers, scrolls and drags reach the node under the pointer`() {
        val log = mutableListOf<String>()
        Driver.open {
            // The target covers 10 to 30 on each axis. Every logged position is relative to it:
            // the window point 15 becomes 5.
            Spacer(Modifier.padding(left = 10, top = 10).size(20).pointerIconOnHover(PointerIcon.Text).pointerInput {
                coroutineScope {
                    launch { detectEnterExit(onEnter = { log += "enter ${it.position}" }, onExit = { log += "exit ${it.position}" }) }
                    launch { detectPressRelease(onPress = { log += "press ${it.position}" }, onRelease = { log += "release" }) }
                    launch { detectScroll { log += "scroll ${it.amount}" } }
                    launch { detectDrag(onDrag = { log += "drag ${it.position}" }, onStop = { _, _ -> log += "drop" }) }
                }
            })
        }
        // The service's private `icons` list is read by reflection to see which pointer icons are
        // active.
        val icons = ScreenPointerService::class.java.getDeclaredField("icons").apply { isAccessible = true }
        // Starting at (0, 0), outside the node, makes the move to (15, 15) count as an enter.
        Driver.move(0.0, 0.0)
        Driver.move(15.0, 15.0)
        assertEquals(listOf(PointerIcon.Text), icons.get(ScreenPointerService))
        Driver.click(15.0, 15.0)
        Driver.scroll(16.0, 16.0, -1.0)
        // The press at (12, 12) logs (2, 2). The move to (20, 21) logs a drag at (10, 11). The
        // release at (25, 22) first logs a drag at (15, 12) and then the drop.
        Driver.press(12.0, 12.0)
        Driver.move(20.0, 21.0)
        Driver.release(25.0, 22.0)
        Driver.move(50.0, 50.0)
        // Leaving at (50, 50) logs the exit at (40, 40) and clears the hover icon.
        assertEquals(emptyList<PointerIcon>(), icons.get(ScreenPointerService))
        assertEquals(
            listOf("enter (5.0, 5.0)", "press (5.0, 5.0)", "release", "scroll -1.0", "press (2.0, 2.0)", "drag (10.0, 11.0)", "drag (15.0, 12.0)", "drop", "exit (40.0, 40.0)"),
            log,
        )
        Driver.close()
    }

    @Test
    fun `Tab, arrows and a FocusRequester move focus, and the window's focus loss clears it`() {
        val focused = BooleanArray(3)
        val requester = FocusRequester()
        Driver.open {
            Column {
                Row {
                    FocusTarget(focused, 0)
                    FocusTarget(focused, 1)
                }
                FocusTarget(focused, 2, Modifier.focusRequester(requester))
            }
        }
        // Runs an input, renders a frame so the focus state recomposes, then returns the focused
        // target's index, or -1 when none is focused.
        fun after(action: () -> Unit): Int {
            action()
            Driver.frame()
            return focused.indexOf(true)
        }
        assertEquals(0, after { Driver.key(GLFW.GLFW_KEY_TAB) })
        assertEquals(1, after { Driver.key(GLFW.GLFW_KEY_TAB) })
        assertEquals(0, after { Driver.key(GLFW.GLFW_KEY_TAB, GLFW.GLFW_MOD_SHIFT) })
        // From target 0, Down lands on target 1.
        assertEquals(1, after { Driver.key(GLFW.GLFW_KEY_DOWN) })
        assertEquals(2, after { requester.requestFocus() })
        // Losing window focus clears focus from every target. The window is refocused straight
        // after so later tests start focused.
        assertEquals(-1, after { Driver.client.method_22683().setFocused(false) })
        Driver.client.method_22683().setFocused(true)
        Driver.close()
    }

    @Test
    fun `text typed and pasted into the focused field shows in it`() {
        var text = ""
        val screen = Driver.open {
            var value by remember { mutableStateOf("") }
            text = value
            // The change callback stores the new value and returns true, accepting each edit. The
            // field is recomposed with whatever `value` holds.
            TextField(value, { value = it; true }, Modifier.width(60))
        }
        // Tab focuses the only field, so the keystrokes that follow go to it.
        Driver.key(GLFW.GLFW_KEY_TAB)
        // The game hears that the field took the character.
        assertTrue(screen.method_25400('h', 0))
        Driver.type("i")
        Driver.frame()
        // The string passed to method_1455 is what the Control+V that follows inserts after "hi".
        Driver.client.field_1774.method_1455(" there")
        Driver.key(GLFW.GLFW_KEY_V, GLFW.GLFW_MOD_CONTROL)
        assertTrue(Driver.texts().any { it.text == "hi there" })
        assertEquals("hi there", text)
        Driver.close()
    }

    @Test
    fun `the layout follows the window's new size and closing disposes the composition`() {
        var isDisposed = false
        Driver.open {
            DisposableEffect(Unit) { onDispose { isDisposed = true } }
            Spacer(Modifier.fillMaxSize().background(colors[0]))
        }
        val window = Driver.client.method_22683()
        // The window's current size (method_4489 and method_4506) is saved so it can be restored
        // after the test resizes to 320 by 200.
        val (width, height) = window.method_4489() to window.method_4506()
        window.resize(320, 200)
        assertEquals(listOf(0f, 0f, 320f, 200f), Driver.frame().boundsOf(0))
        window.resize(width, height)
        Driver.close()
        assertTrue(isDisposed)
        // After close, the disposable effect has run and later frames draw no vertex buffers for
        // the closed composition.
        assertFalse(Driver.frame().any { it is class_287.class_7433 })
    }

    @Test
    fun `sizes stay within the constraints a parent gives, and alignment and arrangement place the rest`() {
        Driver.open {
            Column {
                // The 20-size spacer is held to its parent's 10 by 10.
                Box(Modifier.size(10)) { Spacer(Modifier.size(20).background(colors[0])) }
                Box(Modifier.size(10)) { Spacer(Modifier.requiredSize(20).background(colors[1])) }
                Box(Modifier.size(20), contentAlignment = Alignment.CenterOnPlane) { Spacer(Modifier.size(4).background(colors[2])) }
                Row(Modifier.width(30), horizontalArrangement = Arrangement.spaceBetween) {
                    Spacer(Modifier.size(4).background(colors[3]))
                    Spacer(Modifier.size(4).background(colors[4]))
                }
                Row(Modifier.width(30), horizontalArrangement = Arrangement.center, verticalAlignment = Alignment.Bottom) {
                    Spacer(Modifier.size(4).background(colors[5]))
                    Spacer(Modifier.size(6).background(colors[6]))
                }
            }
        }
        val records = Driver.frame()
        assertEquals(listOf(0f, 0f, 10f, 10f), records.boundsOf(0))
        // A required size ignores the parent's bounds and overflows them from its place.
        assertEquals(listOf(0f, 10f, 20f, 30f), records.boundsOf(1))
        // The third Box starts at y 20 (10 + 10 from the two boxes above). Centring 4 in 20 gives
        // an offset of 8, so the spacer spans (8, 28) to (12, 32).
        assertEquals(listOf(8f, 28f, 12f, 32f), records.boundsOf(2))
        assertEquals(listOf(0f, 40f, 4f, 44f), records.boundsOf(3))
        // spaceBetween puts the two 4-wide spacers at the ends of 30: one at 0 to 4, the other at
        // 26 to 30.
        assertEquals(listOf(26f, 40f, 30f, 44f), records.boundsOf(4))
        // Centring 4 + 6 = 10 in 30 starts the row's content at 10. Bottom alignment in the 6-high
        // row, which spans y 44 to 50, drops the 4-high spacer to y 46.
        assertEquals(listOf(10f, 46f, 14f, 50f), records.boundsOf(5))
        assertEquals(listOf(14f, 44f, 20f, 50f), records.boundsOf(6))
        Driver.close()
    }

    @Test
    fun `spacing, unlimited wrapping, matching the parent, weights and a dropped clip keep to the sizes asked`() {
        // Unbounded space, as in a scrolling row, keeps the spacing.
        assertEquals(listOf(0, 15), Arrangement.spacedBy(5).arrangeHorizontally(intArrayOf(10, 20), 32767).toList())
        val tens = object : GridCells {
            override fun calculateCrossAxisCellSizes(availableSize: Int, spacing: Int) = IntArray(2) { 10 }
        }
        var isClipped by mutableStateOf(true)
        Driver.open {
            Column {
                // Two cells of 10 with a spacing of 2 make the grid 22 wide. Its background shows
                // that size at 4 high.
                VerticalGrid(tens, Modifier.background(colors[0]), horizontalArrangement = Arrangement.spacedBy(2)) {
                    repeat(2) { Spacer(Modifier.size(10, 4)) }
                }
                // With unlimited wrapping, the 20-wide child escapes the 10-wide Box and keeps its
                // own width from the Box's left edge at y 4.
                Box(Modifier.size(10).wrapContentWidth(Alignment.Left, isUnlimited = true)) { Spacer(Modifier.size(20, 4).background(colors[1])) }
                Box(Modifier.size(10).wrapContentHeight(Alignment.Top, isUnlimited = true)) { Spacer(Modifier.size(4, 20).background(colors[2])) }
                Box(Modifier.size(10).wrapContentSize(Alignment.TopLeft, isUnlimited = true)) { Spacer(Modifier.size(20).background(colors[3])) }
                Column {
                    Spacer(Modifier.size(30, 4))
                    // matchParentWidth takes the column's 30 from its wider sibling, giving a
                    // 4-high bar at y 38 after the 34 to 38 spacer.
                    Spacer(Modifier.matchParentWidth().height(4).background(colors[4]))
                }
                Row {
                    Spacer(Modifier.size(4, 10))
                    Spacer(Modifier.matchParentHeight().width(4).background(colors[5]))
                }
                // Unbounded, the weighted child shares the column's minimum height, none here.
                Column(Modifier.wrapContentHeight(Alignment.Top, isUnlimited = true)) {
                    Spacer(Modifier.size(10))
                    // The column starts at y 52, and the spacer after it starts at 62, so the
                    // weighted child got a height of 0.
                    Spacer(Modifier.weight(1f).width(10))
                }
                Spacer(Modifier.size(if (isClipped) 10 else 12).graphicsLayer(shape = if (isClipped) RectangleShape else null).background(colors[6]))
            }
        }
        val records = Driver.frame()
        assertEquals(listOf(0f, 0f, 22f, 4f), records.boundsOf(0))
        assertEquals(listOf(0f, 4f, 20f, 8f), records.boundsOf(1))
        assertEquals(listOf(0f, 14f, 4f, 34f), records.boundsOf(2))
        assertEquals(listOf(0f, 24f, 20f, 44f), records.boundsOf(3))
        assertEquals(listOf(0f, 38f, 30f, 42f), records.boundsOf(4))
        assertEquals(listOf(4f, 42f, 8f, 52f), records.boundsOf(5))
        // With the shape removed, the 12-size spacer draws at its full 12 from y 62.
        isClipped = false
        assertEquals(listOf(0f, 62f, 12f, 74f), Driver.frame().boundsOf(6))
        Driver.close()
    }

    @Test
    fun `moves follow the insertion index rule, walks reach nested layouts and removed nodes leave their owner`() {
        val parent = LayoutNode()
        // Each child is inserted at index `it`, so the list starts as nodes 0, 1 and 2 in order.
        val nodes = List(3) { LayoutNode().also { child -> parent.insert(it, child) } }
        // The target counts positions before the move: 0 to 1 stays, 0 to 2 goes after the next.
        parent.move(0, 1, 1)
        assertEquals(nodes, parent.children.asMutableList())
        // Moving index 0 to 2 places it after the node that was at 1, giving 1, 0, 2.
        parent.move(0, 2, 1)
        assertEquals(listOf(nodes[1], nodes[0], nodes[2]), parent.children.asMutableList())
        // A fresh ModifierNode that belongs to no layout is not ready.
        assertFalse(object : ModifierNode() {}.isReady)
        var outer: LayoutNode? = null
        var inner: LayoutNode? = null
        var isShown by mutableStateOf(true)
        Driver.open {
            Box(Modifier.background(colors[0]).onPlaced { outer = (it as NodeCoordinator).layoutNode }) {
                Box(Modifier.background(colors[1])) {
                    if (isShown) Spacer(Modifier.size(4).background(colors[2]).onPlaced { inner = (it as NodeCoordinator).layoutNode })
                }
            }
        }
        var draws = 0
        // The walk counts the three background draw nodes across the nested layouts. Including
        // layout callbacks adds the two onPlaced nodes, giving 5.
        outer!!.nodes.outermostNode.forEachInCrossLayout(NodeType.Draw) { draws++ }
        var calls = 0
        outer!!.nodes.outermostNode.forEachInCrossLayout(NodeType.Draw + NodeType.LayoutCallback) { calls++ }
        assertEquals(3 to 5, draws to calls)
        isShown = false
        Driver.frame()
        // Removing the inner spacer clears its owner.
        assertNull(inner!!.owner)
        Driver.close()
    }

    @Test
    fun `a drag or scroll stays marked while it runs when another is refused or takes over`() = runBlocking {
        val drag = DragState { it }
        val scroll = ScrollState { it }
        val hold = CompletableDeferred<Unit>()
        // Both the drag and the scroll hold at User priority until `hold` completes. yield lets
        // them start first.
        launch { drag.drag(MutationPriority.User) { hold.await() } }
        launch { scroll.scroll(MutationPriority.User) { hold.await() } }
        yield()
        // A Default-priority attempt is refused while the User work runs, and the running work
        // stays marked.
        assertTrue(runCatching { drag.drag(MutationPriority.Default) {} }.isFailure)
        assertTrue(runCatching { scroll.scroll(MutationPriority.Default) {} }.isFailure)
        assertTrue(drag.isDragging && scroll.isScrolling)
        // A second User drag replaces the first, and `isDragging` stays true through the switch.
        launch { drag.drag(MutationPriority.User) { hold.await() } }
        repeat(3) { yield() }
        assertTrue(drag.isDragging)
        // Completing `hold` ends both pieces of work, and both flags clear.
        hold.complete(Unit)
        yield()
        assertFalse(drag.isDragging || scroll.isScrolling)
    }

    @Test
    fun `focus moves in layout order, depth first, and backwards with Shift, resting on the screen between rounds`() {
        val focused = BooleanArray(4)
        Driver.open {
            Row {
                Column {
                    FocusTarget(focused, 0)
                    Row { FocusTarget(focused, 1); FocusTarget(focused, 2) }
                }
                FocusTarget(focused, 3)
            }
        }
        // Tab visits the column's targets 0, 1 and 2 before the row's target 3. A fifth Tab leaves
        // no target focused.
        val forward = List(5) { Driver.key(GLFW.GLFW_KEY_TAB); Driver.frame(); focused.indexOf(true) }
        assertEquals(listOf(0, 1, 2, 3, -1), forward)
        val backward = List(5) { Driver.key(GLFW.GLFW_KEY_TAB, GLFW.GLFW_MOD_SHIFT); Driver.frame(); focused.indexOf(true) }
        assertEquals(listOf(3, 2, 1, 0, -1), backward)
        Driver.close()
    }

    @Test
    fun `focus moves into, through and back out of a lazy list's items`() {
        val focused = BooleanArray(3)
        Driver.open {
            Column {
                FocusTarget(focused, 0)
                // The two items are focus targets 1 and 2. The measure policy stacks them 4 apart
                // inside a 4 by 8 result.
                val items = rememberLazyListItemProvider({ 0 }) { items(2, { it }) { FocusTarget(focused, it + 1) } }
                LazyLayout(items, measurePolicy = { constraints ->
                    val placeables = (0 until itemCount).map { measureItem(it, constraints) }
                    MeasureResult(4, 8) { placeables.forEachIndexed { index, item -> item.forEach { it.place(0, index * 4) } } }
                })
            }
        }
        // Three Tabs reach the second item. Two Shift+Tabs walk back to the target before the
        // list.
        val moves = listOf(0, 0, 0, GLFW.GLFW_MOD_SHIFT, GLFW.GLFW_MOD_SHIFT).map { Driver.key(GLFW.GLFW_KEY_TAB, it); Driver.frame(); focused.indexOf(true) }
        assertEquals(listOf(0, 1, 2, 1, 0), moves)
        Driver.close()
    }

    @Test
    fun `pointer events pass in from the outer node and out from the inner one, reaching only nodes that hold the pointer`() {
        val log = mutableListOf<String>()
        fun Modifier.record(name: String) = pointerInput {
            coroutineScope {
                // Each handler listens on one pass and logs only events captured for its node.
                launch { receive { while (true) { val event = listen(PointerEventPass.In); if (event.isCaptured) log += "$name in" } } }
                launch { receive { while (true) { val event = listen(PointerEventPass.Out); if (event.isCaptured) log += "$name out" } } }
            }
        }
        Driver.open {
            Box(Modifier.size(20).record("outer")) {
                Box(Modifier.size(10).clip()) { Spacer(Modifier.size(20).record("clipped")) }
                Spacer(Modifier.padding(left = 10).size(10).record("inner"))
            }
        }
        Driver.move(0.0, 30.0)
        // At (15, 5) the pointer is inside the outer box and inside the inner spacer, which covers
        // x 10 to 20 and y 0 to 10. The In pass runs outer then inner, and the Out pass runs inner
        // then outer. The clipped spacer lies outside its 10-wide clip there, so it logs nothing.
        Driver.move(15.0, 5.0)
        assertEquals(listOf("outer in", "inner in", "inner out", "outer out"), log)
        log.clear()
        // At (15, 15) only the outer box holds the pointer: the inner spacer ends at y 10, and the
        // clip stops at x 10.
        Driver.move(15.0, 15.0)
        assertEquals(listOf("outer in", "outer out"), log)
        Driver.close()
    }
}

/**
 * Eight colours, 0xFF000010 through 0xFF000017, each used once, so each spacer's buffer can be
 * told apart by its ARGB value.
 */
private val colors = List(8) { Color(0xFF000010L + it) }

@Composable
private fun FocusTarget(focused: BooleanArray, index: Int, modifier: Modifier = Modifier) {
    // Writes this target's current focus into `focused[index]` on every recomposition. Tests read
    // the array after a frame to see which index holds focus.
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectFocusState()
    focused[index] = isFocused
    Spacer(modifier.size(4).focusable(source))
}

/**
 * True when any vertex of the buffer has exactly the colour's ARGB value.
 */
private fun class_287.class_7433.has(color: Color): Boolean = vertices.any { it.argb == color.argb }

/**
 * Left, top, right and bottom of the first buffer drawn in `colors[index]`, or null when none is.
 */
private fun List<Any>.boundsOf(index: Int): List<Float>? {
    // Only the first matching buffer is used. When no buffer has the colour, null is returned, so
    // assertions against a list fail rather than throw.
    val vertices = Driver.buffers(this).firstOrNull { it.has(colors[index]) }?.vertices ?: return null
    return listOf(vertices.minOf { it.x }, vertices.minOf { it.y }, vertices.maxOf { it.x }, vertices.maxOf { it.y })
}
