package net.wellarel.fork.example

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import net.minecraft.class_437
import net.wellarel.fork.ui.foundation.animation.AnimatedVisibility
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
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
import net.wellarel.fork.ui.foundation.layout.list.Column
import net.wellarel.fork.ui.foundation.layout.list.Row
import net.wellarel.fork.ui.preset.Button
import net.wellarel.fork.ui.preset.Checkbox
import net.wellarel.fork.ui.preset.Icon
import net.wellarel.fork.ui.preset.Panel
import net.wellarel.fork.ui.preset.ProgressIndicator
import net.wellarel.fork.ui.preset.Slider
import net.wellarel.fork.ui.preset.Switch
import net.wellarel.fork.ui.preset.Text
import net.wellarel.fork.ui.preset.TextField
import net.wellarel.fork.ui.preset.TooltipArea
import net.wellarel.fork.ui.preset.VerticalScrollbar
import net.wellarel.fork.ui.preset.icons.Icons8
import net.wellarel.fork.ui.preset.icons.Sword
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.scene.screen.ComposeScreen
import net.wellarel.fork.ui.ui.context.LocalContext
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
        Theme {
            Panel(Modifier.fillMaxSize()) {
                Column {
                    Text("Fork example")
                    var clicks by remember { mutableStateOf(0) }
                    Row {
                        TooltipArea(tooltip = { Text("Counts its clicks") }, context = LocalContext.current) {
                            Button(onClick = { clicks++ }) { Text("Click me") }
                        }
                        Text("clicks: $clicks", Modifier.padding(left = 4))
                    }
                    var isChecked by remember { mutableStateOf(false) }
                    var isSwitched by remember { mutableStateOf(false) }
                    Row {
                        Checkbox(isChecked, { isChecked = it })
                        Switch(isSwitched, { isSwitched = it }, Modifier.padding(left = 4))
                        Text("checked: $isChecked, switched: $isSwitched", Modifier.padding(left = 4))
                    }
                    var value by remember { mutableStateOf(0.5f) }
                    Row {
                        Slider(value, { value = it }, 0f..1f, Modifier.width(100))
                        Text("slider: ${"%.2f".format(value)}", Modifier.padding(left = 4))
                    }
                    var text by remember { mutableStateOf("") }
                    TextField(text, { text = it; true }, Modifier.width(120))
                    Row(Modifier.height(60)) {
                        val scrollState = rememberContentScrollState()
                        RowsList(scrollState)
                        VerticalScrollbar(scrollState)
                    }
                    ProgressIndicator(value, remember { ProgressIndicator.linear(ColorPainter(Color(0xFF50D050L))) }, Modifier.size(100, 4))
                    Icon(Icons8.TextureSpec, Icons8.Sword)
                    AnimatedVisibility(isChecked) {
                        Row { Text("shown while checked") }
                    }
                }
            }
        }
    }
}

private const val RowHeight = 10

/**
 * A lazy list of 30 rows: only the rows in the viewport are composed, measured and placed.
 */
@Composable
private fun RowsList(scrollState: ContentScrollState) {
    val itemProvider = rememberLazyListItemProvider({ (scrollState.offset / RowHeight).toInt() }) {
        items(30, { it }) { Text("row ${it + 1}", Modifier.height(RowHeight)) }
    }
    val measurePolicy = remember(scrollState) {
        LazyLayoutMeasurePolicy { constraints ->
            val offset = scrollState.offset.toInt()
            val viewport = scrollState.viewportMainAxisSize ?: RowHeight
            val first = (offset / RowHeight).coerceIn(0, itemCount)
            val last = ((offset + viewport + RowHeight - 1) / RowHeight).coerceIn(first, itemCount)
            val rows = (first until last).map { index -> index to measureItem(index, Constraints.fixed(80, RowHeight)) }
            MeasureResult(80, itemCount * RowHeight) {
                rows.forEach { (index, placeables) -> placeables.forEach { it.place(0, index * RowHeight) } }
            }
        }
    }
    LazyLayout(itemProvider, Modifier.width(80).contentScrollable(scrollState).verticalContentScrollLayout(scrollState), measurePolicy)
}
