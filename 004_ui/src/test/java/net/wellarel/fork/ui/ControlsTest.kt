/*
 * Drives the preset controls end to end through Driver. Each test opens content with Driver.open
 * and feeds in clicks, drags, keys, typed text and scroll steps at pixel positions. It then checks
 * either the state a control's callback wrote or the buffers and text draws that Driver reports
 * for a frame. Input and frames alternate, because many checks only hold once a frame has run
 * after the input; edit and settle wrap that order, and close runs after every test. The last
 * tests check measuring, stepping, threshold and clamping rules directly, and
 * cursorAnchorsAndSelectionIndices uses no Driver at all.
 */
package net.wellarel.fork.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.minecraft.class_287
import net.minecraft.class_293
import net.wellarel.fork.ui.animation.spec.target.composite.TweenSpec
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.draw.painter.TextureImagePainter
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.contentScrollable
import net.wellarel.fork.ui.foundation.input.verticalContentScrollLayout
import net.wellarel.fork.ui.foundation.layout.height
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayout
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayoutMeasurePolicy
import net.wellarel.fork.ui.foundation.layout.lazy.list.rememberLazyListItemProvider
import net.wellarel.fork.ui.foundation.layout.list.Column
import net.wellarel.fork.ui.foundation.layout.list.Row
import net.wellarel.fork.ui.foundation.layout.size
import net.wellarel.fork.ui.foundation.layout.width
import net.wellarel.fork.ui.foundation.text.ClickableText
import net.wellarel.fork.ui.foundation.text.HoverableText
import net.wellarel.fork.ui.foundation.text.TextMeasurer
import net.wellarel.fork.ui.foundation.text.convertCursorAnchorToSelectionIndex
import net.wellarel.fork.ui.foundation.text.convertSelectionIndexToCursorAnchor
import net.wellarel.fork.ui.foundation.text.field.CursorAnchor
import net.wellarel.fork.ui.foundation.text.field.CursorStyle
import net.wellarel.fork.ui.foundation.text.field.DefaultCursorStyle
import net.wellarel.fork.ui.foundation.text.field.getCursorAnchorLocalOffsetByWidth
import net.wellarel.fork.ui.preset.Button
import net.wellarel.fork.ui.preset.Checkbox
import net.wellarel.fork.ui.preset.Icon
import net.wellarel.fork.ui.preset.IconButton
import net.wellarel.fork.ui.preset.Panel
import net.wellarel.fork.ui.preset.PanelInset
import net.wellarel.fork.ui.preset.ProgressIndicator
import net.wellarel.fork.ui.preset.Slider
import net.wellarel.fork.ui.preset.Switch
import net.wellarel.fork.ui.preset.Text
import net.wellarel.fork.ui.preset.TextField
import net.wellarel.fork.ui.preset.TextFieldStyle
import net.wellarel.fork.ui.preset.TooltipArea
import net.wellarel.fork.ui.preset.VerticalScrollbar
import net.wellarel.fork.ui.preset.calculatePseudoValueStep
import net.wellarel.fork.ui.preset.icons.Add
import net.wellarel.fork.ui.preset.icons.Icons8
import net.wellarel.fork.ui.preset.icons.Sword
import net.wellarel.fork.ui.preset.textField
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.preset.theme.VanillaTheme
import net.wellarel.fork.ui.ui.context.LocalContext
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextAlign
import net.wellarel.fork.ui.ui.draw.text.TextFeature
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.draw.text.bold
import net.wellarel.fork.ui.ui.draw.text.withInfo
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

/**
 * The preset controls driven as the start drives them: input through the mouse and keyboard
 * stand-ins, results read from their state and from what reached the renderer in the next frame.
 */
class ControlsTest {
    /**
     * JUnit runs this after every test, failing ones included, so each test ends with Driver.close
     * before the next one opens.
     */
    @AfterEach
    fun close() = Driver.close()

    @Test
    fun buttonsClickAndDrawTheirStates() {
        var clicks = 0
        Driver.open {
            Row {
                Button({ clicks++ }, Modifier.size(40, 20)) { Text("on") }
                Button({ clicks++ }, Modifier.size(40, 20), isEnabled = false) { Text("off") }
                IconButton({ clicks += 10 }, Modifier.size(20, 20)) { Icon(Icons8.TextureSpec, Icons8.Add) }
            }
        }
        // Row places the children left to right: x 0 to 40, 40 to 80 for the disabled button and
        // 80 to 100 for the icon button, all 20 tall, so each click hits one centre.
        Driver.click(20.0, 10.0)
        Driver.click(60.0, 10.0)
        Driver.click(90.0, 10.0)
        // The enabled buttons add 1 and the icon button adds 10, so 11 shows that the disabled
        // button ignored its click.
        assertEquals(11, clicks)
        // Moving far off every control leaves none of them hovered in the first frame checked.
        Driver.move(200.0, 200.0)
        val normal = Driver.frame()
        // Enabled draws the widget texture's block at (0, 0), disabled the block at (32, 0).
        assertEquals(0f, normal.within(0f, 40f).minU())
        assertEquals(0.5f, normal.within(40f, 80f).minU())
        // fanColors reads the first vertex colour of each fan: the enabled button draws one colour
        // at rest and another once the pointer moves onto it at (20, 10).
        assertEquals(setOf(0xFF000000.toInt()), normal.within(0f, 40f).fanColors())
        Driver.move(20.0, 10.0)
        assertEquals(setOf(0xFFFFFFFF.toInt()), Driver.frame().within(0f, 40f).fanColors())
    }

    @Test
    fun checkboxAndSwitchToggleByClickDragAndSpace() {
        val isChecked = mutableStateOf(false)
        val isSwitched = mutableStateOf(false)
        Driver.open {
            Column {
                Checkbox(isChecked.value, { isChecked.value = it })
                Switch(isSwitched.value, { isSwitched.value = it }, Modifier.size(20, 10))
            }
        }
        Driver.click(8.0, 8.0)
        Driver.frame()
        assertTrue(isChecked.value)
        Driver.click(10.0, 21.0)
        Driver.frame()
        assertTrue(isSwitched.value)
        // settle lets the switch finish moving to on, so the thumb rests at x 12 to 20 on the 20
        // wide track before the drag.
        settle()
        // Dragged back past the threshold, the thumb settles at the off anchor.
        Driver.press(16.0, 21.0)
        // x 16 is the centre of that thumb; moving to 10 drags it 6 of its 12 pixels of travel
        // back, which is 50 % and beyond the 30 % threshold.
        Driver.move(10.0, 21.0)
        Driver.release(10.0, 21.0)
        settle()
        assertFalse(isSwitched.value)
        // The thumb's border (8 wide) is back at the track's left edge.
        assertEquals(listOf(0f), Driver.buffers().fans().filter { it.bounds()[2] - it.bounds()[0] == 8f }.map { it.bounds()[0] }.distinct())
        // The first click checked the box, so false after Space shows that the key reached it once
        // Tab had moved focus.
        Driver.key(Key.Tab.code)
        Driver.key(Key.Space.code)
        Driver.frame()
        assertFalse(isChecked.value)
    }

    @Test
    fun slidersFollowPressDragAndArrows() {
        val value = mutableStateOf(0f)
        val step = mutableStateOf(2)
        Driver.open {
            Column {
                Slider(value.value, { value.value = it }, 0f..1f, Modifier.width(100))
                Slider(step.value, { step.value = it }, listOf(0, 1, 2, 3, 4), Modifier.width(50))
            }
        }
        // The thumb (8 wide) centres on the press: 92 pixels of travel from x 4.
        Driver.click(50.0, 4.0)
        Driver.frame()
        assertEquals(0.5f, value.value, 0.001f)
        // Dragging from the centre to x 96 puts the thumb centre at the end of travel: (96 - 4) /
        // 92 = 1.
        Driver.press(50.0, 4.0)
        Driver.move(96.0, 4.0)
        Driver.release(96.0, 4.0)
        Driver.frame()
        assertEquals(1f, value.value, 0.001f)
        Driver.key(Key.Tab.code)
        Driver.key(Key.Tab.code)
        // The two Tabs brought focus to the first slider, and Left with no modifier lowers it by
        // 0.01, the step calculatePseudoValueStep gives for 1f without modifiers, so 1 becomes
        // 0.99.
        Driver.key(Key.Left.code)
        assertEquals(0.99f, value.value, 0.001f)
        // 42 pixels of travel over four steps: x 17 puts the thumb at 13, which snaps to step 1 at 10.5.
        Driver.click(17.0, 12.0)
        Driver.frame()
        assertEquals(1, step.value)
    }

    @Test
    fun textFieldTypesEditsAndFilters() {
        val text = mutableStateOf("")
        Driver.open {
            // The callback accepts a candidate only when it has no digit and returns that verdict,
            // so typing "1" is turned down and the text stays "abc".
            TextField(text.value, { candidate -> candidate.none(Char::isDigit).also { if (it) text.value = candidate } }, Modifier.width(60), placeholder = { Text("empty") })
        }
        assertTrue(Driver.texts().any { it.text == "empty" })
        Driver.click(30.0, 5.0)
        edit { Driver.type("abc") }
        edit { Driver.type("1") }
        assertEquals("abc", text.value)
        // Left puts the cursor between "b" and "c", so Backspace removes "b": "abc" becomes "ac"
        // with the cursor at 1.
        Driver.key(Key.Left.code)
        edit { Driver.key(Key.Backspace.code) }
        assertEquals("ac", text.value)
        // Home moves to 0 and Delete drops "a", leaving "c"; Right then goes to its end, and
        // typing "x" gives "cx".
        Driver.key(Key.Home.code)
        edit { Driver.key(Key.Delete.code) }
        Driver.key(Key.Right.code)
        edit { Driver.type("x") }
        assertEquals("cx", text.value)
        // The placeholder is drawn only while the text is empty, and it was there before typing
        // began.
        assertFalse(Driver.texts().any { it.text == "empty" })
    }

    @Test
    fun textFieldCursorStaysHiddenWhileUnfocused() {
        val cursorColor = Color(0xFF00FF7F)
        val duration = mutableStateOf(500)
        Driver.open {
            // Delegates every style member to Theme.textField and overrides only cursor; remember
            // keyed on duration builds a new DefaultCursorStyle with a new tween whenever duration
            // changes.
            val style = object : TextFieldStyle by Theme.textField {
                @Composable
                override fun cursor(hasError: Boolean): State<CursorStyle> =
                    rememberUpdatedState(remember(duration.value) { DefaultCursorStyle(Brush.solid(cursorColor), animationSpec = TweenSpec(durationMillis = duration.value)) })
            }
            TextField("", { true }, Modifier.width(60), textFieldStyle = style)
        }
        // A new blinking spec while unfocused shows no cursor.
        duration.value = 100
        settle()
        // The mask drops alpha, so a cursor drawn at any opacity during the blink would still
        // match; the field is never clicked in this test.
        assertFalse(Driver.buffers().any { buffer -> buffer.vertices.any { it.argb?.and(0xFFFFFF) == 0x00FF7F } })
    }

    @Test
    fun textFieldSelectsAndUsesTheClipboard() {
        val text = mutableStateOf("")
        Driver.open { TextField(text.value, { text.value = it; true }, Modifier.width(100)) }
        Driver.click(30.0, 5.0)
        edit { Driver.type("hello world") }
        // Shift+Home from the end of "hello world" selects back to the start, and Ctrl+C then
        // copies the whole text.
        Driver.key(Key.Home.code, GLFW.GLFW_MOD_SHIFT)
        Driver.key(Key.C.code, GLFW.GLFW_MOD_CONTROL)
        assertEquals("hello world", Driver.client.field_1774.method_1460())
        // Text starts at x 5: the press before "e" and the drag to before "o" select "ell".
        Driver.press(11.0, 5.0)
        // At 6 pixels per character, x 11 = 5 + 6 lies before "e" and x 29 = 5 + 4 * 6 lies before
        // "o".
        Driver.move(29.0, 5.0)
        Driver.release(29.0, 5.0)
        // Ctrl+X cuts the selected "ell" out of "hello world", which leaves "ho world", and the
        // cut text takes the place of what was copied before.
        edit { Driver.key(Key.X.code, GLFW.GLFW_MOD_CONTROL) }
        assertEquals("ho world", text.value)
        assertEquals("ell", Driver.client.field_1774.method_1460())
        // Ctrl+A selects all of "ho world", so pasting "ell" replaces the whole text.
        Driver.key(Key.A.code, GLFW.GLFW_MOD_CONTROL)
        edit { Driver.key(Key.V.code, GLFW.GLFW_MOD_CONTROL) }
        assertEquals("ell", text.value)
    }

    @Test
    fun textFieldScrollsAndBreaksLines() {
        val line = mutableStateOf("")
        val notes = mutableStateOf("")
        Driver.open {
            Column {
                TextField(line.value, { line.value = it; true }, Modifier.width(60))
                TextField(notes.value, { notes.value = it; true }, Modifier.size(60, 40), isSingleLine = false)
            }
        }
        Driver.click(30.0, 5.0)
        edit { Driver.type("abcdefghijklmnop") }
        // 16 characters of 6 pixels in a 50 pixel wide field: the text moves left to keep the
        // cursor at the end in view.
        assertEquals(5f - (96f - 50f), Driver.texts().single { it.text == "abcdefghijklmnop" }.x)
        Driver.click(30.0, 25.0)
        edit { Driver.type("one two three") }
        edit { Driver.key(Key.Enter.code) }
        edit { Driver.type("four") }
        Driver.key(Key.Up.code)
        edit { Driver.type("X") }
        // Lines break at word edges: "one two " fits the 50 pixels, "three" goes to the next
        // line; Up from the end of "four" goes to the same place in "three".
        assertEquals("one two threXe\nfour", notes.value)
        // Keeping only texts below y 10 drops the single-line field's text; the notes field draws
        // one text per line, three in all.
        assertEquals(listOf("one two ", "threXe", "four"), Driver.texts().filter { it.y > 10f }.map { it.text })
        // Right-aligned lines: Down from before "d" lands in "ab" at the same x, between a and b.
        val aligned = mutableStateOf("")
        Driver.open { TextField(aligned.value, { aligned.value = it; true }, Modifier.size(60, 40), textStyle = TextStyle(textAlign = TextAlign.Right), isSingleLine = false) }
        Driver.click(30.0, 5.0)
        edit { Driver.type("abcd") }
        edit { Driver.key(Key.Enter.code) }
        edit { Driver.type("ab") }
        // Both right-aligned lines end at the right edge, so Up from the end of "ab" lands at the
        // end of "abcd", and Left then moves before "d".
        edit { Driver.key(Key.Up.code) }
        edit { Driver.key(Key.Left.code) }
        edit { Driver.key(Key.Down.code) }
        edit { Driver.type("X") }
        assertEquals("abcd\naXb", aligned.value)
    }

    @Test
    fun scrollingMovesContentAndScrollbar() {
        val state = ContentScrollState()
        val composed = mutableSetOf<Int>()
        Driver.open {
            Row(Modifier.height(30)) {
                val items = rememberLazyListItemProvider({ (state.offset / 10).toInt() }) {
                    items(20, { it }) { composed += it; Text("row $it", Modifier.height(10)) }
                }
                val policy = remember {
                    LazyLayoutMeasurePolicy {
                        val first = (state.offset / 10).toInt()
                        // Measures at most four rows from the first index the offset gives, each
                        // fixed at 40 by 10, and places them at index * 10 in content space. The
                        // reported height covers all 20 rows, 200 pixels, and not just the
                        // measured ones.
                        val rows = (first until minOf(itemCount, first + 4)).map { it to measureItem(it, Constraints.fixed(40, 10)) }
                        MeasureResult(40, itemCount * 10) { rows.forEach { (index, row) -> row.forEach { it.place(0, index * 10) } } }
                    }
                }
                LazyLayout(items, Modifier.width(40).contentScrollable(state).verticalContentScrollLayout(state), policy)
                VerticalScrollbar(state)
            }
        }
        assertEquals(setOf(0, 1, 2, 3), composed)
        // Two negative scroll steps over the list move the offset to 20, so the first row index is
        // 20 / 10 = 2 and rows 2 to 5 are measured.
        Driver.scroll(20.0, 15.0, -2.0)
        Driver.frame()
        assertEquals(20f, state.offset)
        assertEquals(listOf("row 2", "row 3", "row 4", "row 5"), Driver.texts().map { it.text })
        // composed only grows: rows 4 and 5 join rows 0 to 3 after the scroll.
        assertEquals(setOf(0, 1, 2, 3, 4, 5), composed)
        // A 30 pixel track over 200 pixels of content: the thumb is 4.5 long and moves 3 per 20;
        // dragged, it centres on the pointer.
        assertEquals(3f, Driver.frame().within(40f, 44f).minOf { b -> b.vertices.minOf { it.y } })
        // Pressing on the thumb and dragging to y 15 centres it there: offset = (15 - 4.5 / 2) /
        // 30 * 200 = 12.75 / 30 * 200 = 85, within 0.5.
        Driver.press(42.0, 5.0)
        Driver.move(42.0, 15.0)
        Driver.release(42.0, 15.0)
        Driver.frame()
        assertEquals((15f - 4.5f / 2) / 30f * 200f, state.offset, 0.5f)
        // A click at y 1 would centre the thumb at 1 - 2.25, below zero, so the offset stops at 0.
        Driver.click(42.0, 1.0)
        Driver.frame()
        assertEquals(0f, state.offset)
    }

    @Test
    fun tooltipShowsAtThePointerAndHides() {
        Driver.open {
            Column {
                Text("above", Modifier.height(30))
                TooltipArea({ Text("tip") }, LocalContext.current) { Button({}) { Text("button") } }
            }
        }
        // The button starts below the 30 pixel tall text, so (10, 35) rests on it.
        Driver.move(10.0, 35.0)
        Driver.frame()
        // 12 right of and 12 above the pointer, inside the tooltip's padding of 2.
        val tip = Driver.texts().single { it.text == "tip" }
        assertEquals(10f + 12f + 2f to 35f - 12f + 2f, tip.x to tip.y)
        Driver.move(300.0, 300.0)
        assertFalse(Driver.texts().any { it.text == "tip" })
    }

    @Test
    fun indicatorsPanelAndIconDraw() {
        val green = Color(0xFF50D050)
        Driver.open {
            Column {
                ProgressIndicator(0.25f, ProgressIndicator.linear(ColorPainter(green)), Modifier.size(100, 4))
                ProgressIndicator(0.5f, ProgressIndicator.linear(ColorPainter(green), TextureImagePainter(Icons8.TextureSpec, Icons8.Sword)), Modifier.size(100, 8))
                Panel(Modifier.size(40, 40)) { PanelInset(Modifier.size(20, 20)) {} }
                Icon(Icons8.TextureSpec, Icons8.Sword)
            }
        }
        val records = Driver.frame()
        val buffers = Driver.buffers(records)
        // The bar's clip covers a quarter of it, the masked bar's half, after its mask.
        assertTrue(buffers.any { it.bounds() == listOf(0f, 0f, 25f, 4f) })
        assertTrue(buffers.any { it.bounds() == listOf(0f, 4f, 50f, 12f) })
        assertTrue(buffers.any { it.bounds() == listOf(0f, 4f, 100f, 12f) && it.vertices.first().u != null })
        // The panel's structure: its background block and, around the inset, the inset block.
        val panel = buffers.filter { it.vertices.any { v -> v.u != null } && it.bounds()[1] >= 12f && it.bounds()[3] <= 52f }
        // Textured buffers between y 12 and y 52 belong to the panel, which starts below the two
        // bars of 4 + 8 pixels.
        assertTrue(panel.any { it.vertices.minOf { v -> v.v!! } >= 0.5f })
        // The last textured buffer is the 7 by 7 icon at y 52 = 12 + 40, below the panel.
        assertEquals(listOf(0f, 52f, 7f, 59f), buffers.last { it.vertices.first().u != null }.bounds())
        assertEquals(0f to 56f / 128f, buffers.last().vertices.minOf { it.u!! } to buffers.last().vertices.minOf { it.v!! })
    }

    @Test
    fun textDrawsStylesAndReportsSections() {
        val paragraph = Paragraph {
            withInfo("section", "click") { append("[a]") }
            append(" ")
            withInfo("section", "hover") { bold { append("[b]") } }
        }
        var clicked: String? = null
        var hovered: String? = null
        // firstOrNull gives null for an index that no "section" info covers.
        fun section(index: Int) = paragraph.getInfo(index, "section").firstOrNull()?.content
        Driver.open {
            Column {
                Text("styled", color = Color(0xFFF05050), feature = TextFeature.Bold + TextFeature.Underline)
                ClickableText(paragraph, { clicked = section(it) })
                HoverableText(paragraph, { hovered = section(it) })
            }
        }
        val styled = Driver.texts().single { it.text == "styled" }
        assertEquals(0xFFF05050.toInt() to "bold underline", styled.argb to styled.decorations)
        // The click at y 13 falls in the ClickableText below the "styled" line, and the move to y
        // 22 falls in the HoverableText under it; x 8 lies in "[a]" and x 30 lies in "[b]".
        Driver.click(8.0, 13.0)
        Driver.move(30.0, 22.0)
        assertEquals("click" to "hover", clicked to hovered)
    }

    @Test
    fun themeGivesStylesAndSwitches() {
        val isDark = mutableStateOf(false)
        Driver.open {
            // isDark is read inside the content, so setting it recomposes Theme with the dark
            // panel style.
            Theme(panel = if (isDark.value) VanillaTheme.Dark.Panel else VanillaTheme.Light.Panel) {
                Panel(Modifier.size(40, 40)) {}
            }
        }
        // Light slices the panel texture's block at x 0, dark the block at x 16.
        assertEquals(0f, Driver.buffers().minU())
        isDark.value = true
        assertEquals(0.5f, Driver.buffers().minU())
    }

    /* The rules the controls rest on */

    @Test
    fun cursorAnchorsAndSelectionIndices() {
        val paragraph = Paragraph {
            append("ab")
            bold { append("cd") }
            append(" efgh")
        }
        // 40 pixels hold "abcd e" (6 + 6 + 7 + 7 + 6 + 6): the line breaks at the word edge after
        // the space, so "efgh" goes to a second line.
        val measured = TextMeasurer().measure(40f, paragraph, TextStyle.Default, false, Int.MAX_VALUE)
        assertEquals(CursorAnchor(0, 1, 0), measured.convertSelectionIndexToCursorAnchor(2))
        assertEquals(CursorAnchor(1, 0, 0), measured.convertSelectionIndexToCursorAnchor(5))
        assertEquals(CursorAnchor(1, 0, 4), measured.convertSelectionIndexToCursorAnchor(9))
        assertEquals(3, measured.convertCursorAnchorToSelectionIndex(CursorAnchor(0, 1, 1)))
        assertEquals(0, measured.convertCursorAnchorToSelectionIndex(CursorAnchor.Null))
        // A word that starts where the style changes moves down whole, then is chopped: 6 bold
        // "b"s of 7 pixels do not fit in 40.
        val boundary = TextMeasurer().measure(40f, Paragraph { append("aa "); bold { append("bbbbbb") } }, TextStyle.Default, false, Int.MAX_VALUE)
        assertEquals(listOf(0, 3, 8), boundary.lines.map { it.range.start })
        // Past the middle of a code point outside the basic plane, the cursor goes after both its chars.
        val emoji = StyledTextMeasurer.getWidth(0x1F600)
        // 6 is the width of "a", so the given width reaches three quarters of the way through the
        // code point, past its middle.
        assertEquals(3, StyledTextMeasurer.getCursorAnchorLocalOffsetByWidth(6f + emoji * 0.75f, "a\uD83D\uDE00"))
    }

    @Test
    fun sliderStepsAndSwitchThreshold() {
        assertEquals(0.01f, calculatePseudoValueStep(1f, KeyboardModifier(0)))
        assertEquals(5f, calculatePseudoValueStep(50f, KeyboardModifier(GLFW.GLFW_MOD_SHIFT)))
        assertEquals(2f, calculatePseudoValueStep(500f, KeyboardModifier(GLFW.GLFW_MOD_CONTROL)), 0.001f)
        val isSwitched = mutableStateOf(false)
        Driver.open { Switch(isSwitched.value, { isSwitched.value = it }, Modifier.size(20, 10)) }
        // 12 pixels of travel with a threshold at 30 %: 3 pixels fall back, 4 go over.
        Driver.press(4.0, 5.0)
        Driver.move(7.0, 5.0)
        Driver.release(7.0, 5.0)
        settle()
        assertFalse(isSwitched.value)
        Driver.press(4.0, 5.0)
        Driver.move(8.0, 5.0)
        Driver.release(8.0, 5.0)
        settle()
        assertTrue(isSwitched.value)
    }

    @Test
    fun switchAnchorsFollowItsWidthAndSliderKeysKeepToItsValues() {
        val width = mutableStateOf(20)
        val isSwitched = mutableStateOf(false)
        Driver.open { Switch(isSwitched.value, { isSwitched.value = it }, Modifier.size(width.value, 10)) }
        // The width grows after the first composition, so the check below passes only if the on
        // anchor follows the new size, 40 - 8 = 32, rather than the first one, 20 - 8 = 12.
        width.value = 40
        Driver.frame()
        Driver.click(10.0, 5.0)
        settle()
        // The thumb (8 wide) settles at the wider track's right edge.
        assertEquals(listOf(32f), Driver.buffers().fans().filter { it.bounds()[2] - it.bounds()[0] == 8f }.map { it.bounds()[0] }.distinct())
        val step = mutableStateOf(7)
        val screen = Driver.open { Slider(step.value, { step.value = it }, listOf(0, 1, 2), Modifier.width(50)) }
        Driver.key(Key.Tab.code)
        Driver.key(Key.Tab.code)
        Driver.key(Key.Left.code)
        Driver.frame()
        // 7 is not among 0, 1 and 2, so Left must leave it unchanged, and Driver.client.field_1755
        // must still hold the screen that open returned.
        assertEquals(7 to screen, step.value to Driver.client.field_1755)
    }

    @Test
    fun scrollBoundsClampTheOffset() {
        val state = ContentScrollState()
        Driver.open {
            Column(Modifier.height(20).contentScrollable(state).verticalContentScrollLayout(state)) {
                repeat(5) { Text("row $it", Modifier.height(10)) }
            }
        }
        // The column holds 5 rows of 10 in a 20 pixel view, so the offset stops at 50 - 20 = 30
        // however far it scrolls, and scrolling back stops at 0.
        Driver.scroll(5.0, 5.0, -10.0)
        Driver.frame()
        assertEquals(30f, state.offset)
        Driver.scroll(5.0, 5.0, 10.0)
        Driver.frame()
        assertEquals(0f, state.offset)
        // Setting the offset directly clamps as well: 45 reads back as 30.
        state.offset = 45f
        assertEquals(30f, state.offset)
    }

    /** Runs [input] and the frame that shows its edit: an edit waits for the layout of the last. */
    private fun edit(input: () -> Unit) {
        input()
        Driver.frame()
    }

    /** Frames while an animation runs, as the game renders them. */
    private fun settle() = repeat(30) {
        // 30 frames 20 ms apart give animations at least 600 ms of wall time before the next
        // check.
        Thread.sleep(20)
        Driver.frame()
    }

    /**
     * Of the buffers Driver.buffers gives for these records, keeps those whose every vertex x lies
     * in left..right, both ends included, so a buffer crossing either edge is left out.
     */
    private fun List<Any>.within(left: Float, right: Float): List<class_287.class_7433> =
        Driver.buffers(this).filter { buffer -> buffer.vertices.all { it.x in left..right } }

    /**
     * Takes the smallest u over all textured vertices; vertices without u are skipped, and an
     * empty result throws.
     */
    private fun List<class_287.class_7433>.minU(): Float = flatMap { it.vertices }.mapNotNull { it.u }.min()

    /**
     * Keeps the buffers drawn in mode field_27381, the ones that fanColors and the thumb checks
     * count.
     */
    private fun List<class_287.class_7433>.fans(): List<class_287.class_7433> = filter { it.mode == class_293.class_5596.field_27381 }

    /**
     * Gives one entry per distinct first-vertex colour, so several fans of one colour make a
     * one-element set.
     */
    private fun List<class_287.class_7433>.fanColors(): Set<Int?> = fans().map { it.vertices.first().argb }.toSet()

    /**
     * Returns minX, minY, maxX and maxY of the vertices; index 2 minus index 0 is the width that
     * the thumb checks compare with 8.
     */
    private fun class_287.class_7433.bounds(): List<Float> =
        listOf(vertices.minOf { it.x }, vertices.minOf { it.y }, vertices.maxOf { it.x }, vertices.maxOf { it.y })
}
