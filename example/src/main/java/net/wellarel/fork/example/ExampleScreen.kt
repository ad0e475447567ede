/*
 * Builds the example screen as Compose content: a themed panel with one column of the library's
 * preset controls, each tied to remembered state and echoing that state in a text beside it. The
 * column also holds a scrolled lazy list, progress bars, clickable and hoverable styled text and a
 * row shown only while a checkbox is ticked. State lives in remember blocks, so it persists across
 * recompositions, and a change to it recomposes the parts that read it. Below the screen class,
 * the lazy list works out which of its 30 rows fall inside the scroll viewport and measures and
 * places only those.
 */
package net.wellarel.fork.example

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import net.minecraft.class_2558
import net.minecraft.class_2568
import net.minecraft.class_437
import net.wellarel.fork.text.StyleBuilder
import net.wellarel.fork.ui.foundation.animation.AnimatedVisibility
import net.wellarel.fork.ui.foundation.draw.clip
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.draw.painter.TextureImagePainter
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.contentScrollable
import net.wellarel.fork.ui.foundation.input.rememberContentScrollState
import net.wellarel.fork.ui.foundation.input.verticalContentScrollLayout
import net.wellarel.fork.ui.foundation.layout.fillMaxSize
import net.wellarel.fork.ui.foundation.layout.height
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.foundation.layout.size
import net.wellarel.fork.ui.foundation.layout.width
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayout
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayoutMeasurePolicy
import net.wellarel.fork.ui.foundation.layout.lazy.list.rememberLazyListItemProvider
import net.wellarel.fork.ui.foundation.text.ClickableText
import net.wellarel.fork.ui.foundation.text.HoverableText
import net.wellarel.fork.ui.foundation.layout.list.Column
import net.wellarel.fork.ui.foundation.layout.list.Row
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
import net.wellarel.fork.ui.preset.TooltipArea
import net.wellarel.fork.ui.preset.VerticalScrollbar
import net.wellarel.fork.ui.preset.icons.Add
import net.wellarel.fork.ui.preset.icons.Icons8
import net.wellarel.fork.ui.preset.icons.Sword
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.preset.theme.VanillaTheme
import net.wellarel.fork.ui.scene.screen.ComposeScreen
import net.wellarel.fork.ui.ui.context.LocalContext
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextFeature
import net.wellarel.fork.ui.ui.draw.text.bold
import net.wellarel.fork.ui.ui.draw.text.underline
import net.wellarel.fork.ui.ui.draw.text.withInfo
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color

/**
 * The start's one screen: the library's own controls in a panel under the vanilla theme.
 */
class ExampleScreen(parent: class_437?) : ComposeScreen(parent) {
    @Composable
    override fun Content() {
        // Theme reads this value and the dark checkbox below writes it, so ticking that checkbox
        // swaps the colours and panel of the whole screen between light and dark.
        var isDark by remember { mutableStateOf(false) }
        Theme(
            colors = if (isDark) VanillaTheme.Dark.Colors else VanillaTheme.Light.Colors,
            panel = if (isDark) VanillaTheme.Dark.Panel else VanillaTheme.Light.Panel,
        ) {
            Panel(Modifier.fillMaxSize()) {
                Column {
                    Text("Fork example")
                    var clicks by remember { mutableStateOf(0) }
                    Row {
                        TooltipArea(tooltip = { Text("Counts its clicks") }, context = LocalContext.current) {
                            Button(onClick = { clicks++ }) { Text("Click me") }
                        }
                        Button({ clicks++ }, Modifier.padding(left = 4), isEnabled = false) { Text("Off") }
                        // The enabled button and the icon button both add to the one counter shown
                        // beside them.
                        IconButton({ clicks++ }, Modifier.padding(left = 4)) { Icon(Icons8.TextureSpec, Icons8.Add) }
                        Text("clicks: $clicks", Modifier.padding(left = 4))
                    }
                    var isChecked by remember { mutableStateOf(false) }
                    var isSwitched by remember { mutableStateOf(false) }
                    Row {
                        Checkbox(isChecked, { isChecked = it })
                        Switch(isSwitched, { isSwitched = it }, Modifier.padding(left = 4))
                        Text("checked: $isChecked, switched: $isSwitched", Modifier.padding(left = 4))
                        // This checkbox drives isDark, the theme switch, rather than a value shown
                        // in this row.
                        Checkbox(isDark, { isDark = it }, Modifier.padding(left = 4))
                        Text("dark", Modifier.padding(left = 4))
                    }
                    var value by remember { mutableStateOf(0.5f) }
                    Row {
                        // A continuous slider over 0 to 1; the same value also fills both progress
                        // indicators further down.
                        Slider(value, { value = it }, 0f..1f, Modifier.width(100))
                        Text("slider: ${"%.2f".format(value)}", Modifier.padding(left = 4))
                    }
                    var step by remember { mutableStateOf(2) }
                    Row {
                        // A slider over the discrete values 0 to 4, given as a list instead of a
                        // range.
                        Slider(step, { step = it }, listOf(0, 1, 2, 3, 4), Modifier.width(50))
                        Text("step: $step", Modifier.padding(left = 4))
                    }
                    var text by remember { mutableStateOf("") }
                    Row {
                        // The filter refuses digits.
                        TextField(text, { candidate -> candidate.none(Char::isDigit).also { if (it) text = candidate } }, Modifier.width(120), placeholder = { Text("no digits") })
                        Text("text: $text", Modifier.padding(left = 4))
                    }
                    var notes by remember { mutableStateOf("") }
                    Row {
                        // A multi-line field that accepts every edit; the echo replaces each line
                        // break with '|' so the text stays on one line.
                        TextField(notes, { notes = it; true }, Modifier.size(120, 30), isSingleLine = false)
                        Text("notes: ${notes.replace("\n", "|")}", Modifier.padding(left = 4))
                    }
                    PanelInset {
                        Row(Modifier.height(60)) {
                            // The list and the scrollbar share this one scroll state, so both
                            // follow the same offset.
                            val scrollState = rememberContentScrollState()
                            RowsList(scrollState)
                            VerticalScrollbar(scrollState)
                        }
                    }
                    ProgressIndicator(value, remember { ProgressIndicator.linear(ColorPainter(Color(0xFF50D050L))) }, Modifier.size(100, 4))
                    val mask = remember { TextureImagePainter(Icons8.TextureSpec, Icons8.Sword) }
                    // The same kind of bar as above, with the sword texture painter passed as its
                    // mask.
                    ProgressIndicator(value, remember { ProgressIndicator.linear(ColorPainter(Color(0xFF50D050L)), mask) }, Modifier.size(100, 7))
                    Icon(Icons8.TextureSpec, Icons8.Sword)
                    Text("bold red underlined", color = VanillaTheme.ErrorColor, feature = TextFeature.Bold + TextFeature.Underline)
                    var textEvent by remember { mutableStateOf("none") }
                    // Each callback receives an index into SectionsText; the event text then shows
                    // the clicked section's click-event value or the hovered section's hover
                    // contents.
                    ClickableText(SectionsText, { textEvent = "ran ${sectionStyleAt(it)?.clickEvent?.value}" })
                    HoverableText(SectionsText, { textEvent = "hovered ${sectionStyleAt(it)?.hoverEvent?.contents}" })
                    Text("text event: $textEvent")
                    // Tied to isChecked, the first checkbox, not to the dark switch.
                    AnimatedVisibility(isChecked) {
                        Row { Text("shown while checked") }
                    }
                }
            }
        }
    }
}

/**
 * The height of each lazy-list row, and also the unit that turns the scroll offset into row
 * indexes.
 */
private const val RowHeight = 10

/**
 * Two sections of a text, each carrying a game Style with a click or a hover event.
 */
private val SectionStyles = listOf(
    StyleBuilder().apply { onClick(class_2558.class_2559.RUN_COMMAND, "/say hi") }.build(),
    StyleBuilder().apply { onHover(class_2568.class_5247.SHOW_TEXT, "a hover text") }.build(),
)

/**
 * The 'section' info values "0" and "1" mark the two bracketed parts and are parsed by
 * sectionStyleAt as indexes into SectionStyles, so the two lists must stay in step.
 */
private val SectionsText = Paragraph {
    withInfo("section", "0") { underline { append("[say hi]") } }
    append(" and ")
    withInfo("section", "1") { bold { append("[hover me]") } }
}

/** The Style of the section at [index] of [SectionsText], or null off the sections. */
private fun sectionStyleAt(index: Int) =
    SectionsText.getInfo(index, "section").firstOrNull()?.let { SectionStyles[it.content.toInt()] }

/**
 * A lazy list of 30 rows: only the rows in the viewport are composed, measured and placed.
 */
@Composable
private fun RowsList(scrollState: ContentScrollState) {
    // The first argument gives the index of the first visible row as the offset over RowHeight: an
    // offset of 25 gives row 2.
    val itemProvider = rememberLazyListItemProvider({ (scrollState.offset / RowHeight).toInt() }) {
        items(30, { it }) { Text("row ${it + 1}", Modifier.height(RowHeight)) }
    }
    // Remembered per scroll state, so the policy object is kept across recompositions while it
    // still reads the current offset on every measure.
    val measurePolicy = remember(scrollState) {
        LazyLayoutMeasurePolicy { constraints ->
            val offset = scrollState.offset.toInt()
            // Until the viewport size is known, one row's height is assumed, so with offset 0
            // exactly one row is measured.
            val viewport = scrollState.viewportMainAxisSize ?: RowHeight
            // Clamped to the range 0 to itemCount, so an offset past the end yields no rows
            // instead of out-of-range indexes.
            val first = (offset / RowHeight).coerceIn(0, itemCount)
            // Rounds up so a partly visible last row is included: offset 25 and viewport 60 give
            // first 2 and last (25 + 60 + 9) / 10 = 9, which is rows 2 to 8.
            val last = ((offset + viewport + RowHeight - 1) / RowHeight).coerceIn(first, itemCount)
            // Each visible row is measured at exactly 80 by RowHeight, whatever constraints come
            // in.
            val rows = (first until last).map { index -> index to measureItem(index, Constraints.fixed(80, RowHeight)) }
            // Reports the full content height, 30 rows × 10 = 300, and places each visible row at
            // index × RowHeight from the top of the content, not from the top of the viewport.
            MeasureResult(80, itemCount * RowHeight) {
                rows.forEach { (index, placeables) -> placeables.forEach { it.place(0, index * RowHeight) } }
            }
        }
    }
    // The modifiers apply in order: the fixed width, clip, then scroll input and scroll layout,
    // all on the same scrollState that the measure policy reads.
    LazyLayout(itemProvider, Modifier.width(80).clip().contentScrollable(scrollState).verticalContentScrollLayout(scrollState), measurePolicy)
}
