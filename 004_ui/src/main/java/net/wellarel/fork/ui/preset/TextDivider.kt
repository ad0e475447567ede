package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.fillMaxWidth
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * A 1-pixel line across the available width in the content colour, with [content] in its middle.
 * The line stops 4 pixels before the text on each side.
 */
@Composable
fun TextDivider(
    content: Paragraph,
    modifier: Modifier = Modifier,
) {
    // Written by the text's layout and read by the divider on each draw, so a new text width only
    // redraws the line.
    val textWidth = remember { mutableIntStateOf(0) }
    val textWidthProvider = remember { { textWidth.intValue.toFloat() } }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(TextDividerModifier(textWidthProvider, Brush.solid(LocalContentColor.current), 1, 4)),
        contentAlignment = Alignment.CenterOnPlane,
    ) {
        Text(content, onTextLayout = { textWidth.intValue = it.size.width })
    }
}
