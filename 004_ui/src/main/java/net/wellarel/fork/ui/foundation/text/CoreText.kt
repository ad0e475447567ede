/*
 * Composes a text element: a remembered TextController holds the paragraph, style and wrapping
 * settings, and its modifier and measure policy drive a Layout. Each layout result goes through
 * one callback to the optional selector, into state that the selection drawer reads, and then to
 * the caller's onTextLayout. With a selector, drawing, pointer, focus and key modifiers are
 * chained after the controller's own.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.ui.context.LocalClipboardService
import net.wellarel.fork.ui.ui.context.LocalFocusManager
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.modifier.Modifier

@Composable
internal fun CoreText(
    paragraph: Paragraph,
    textStyle: TextStyle,
    overflow: TextOverflow,
    softWrap: Boolean,
    maxLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    selector: TextSelector?,
    modifier: Modifier,
) {
    // The cast lets later calls use TextSelectorImpl members; a non-null selector of another
    // TextSelector type makes it throw.
    selector as TextSelectorImpl?
    val measuredParagraphState = remember { mutableStateOf(MeasuredParagraph.Empty) }
    // Remembered with no keys, so the controller is built once and later parameter changes reach
    // it only through updateTextContent.
    val controller = remember {
        TextController(
            textState = TextState(
                TextDelegate(
                    paragraph = paragraph,
                    textStyle = textStyle,
                    overflow = overflow,
                    softWrap = softWrap,
                    maxLines = maxLines,
                ),
            ),
        )
    }
    // On first composition the controller was just created with these values
    if (!currentComposer.inserting) {
        controller.updateTextContent(paragraph, textStyle, overflow, softWrap, maxLines)
    }
    // The lambda is rebuilt only when the selector, the state holder or onTextLayout changes.
    val callback = remember(selector, measuredParagraphState, onTextLayout) {
        { result: TextLayoutResult ->
            selector?.updateTextLayoutResult(result)
            // The selection drawer reads this state through measuredParagraphState::value, so it
            // sees the latest layout.
            measuredParagraphState.value = result.measuredParagraph
            if (onTextLayout != null) {
                onTextLayout(result)
            }
        }
    }
    controller.updateTextLayoutCallback(callback)

    val textModifier = if (selector == null) {
        controller.coreTextModifier
    } else {
        // Read from composition locals on each composition, so the selector follows the current
        // providers.
        selector.focusManager = LocalFocusManager.current
        selector.clipboardService = LocalClipboardService.current
        val selectionAreaDrawer = with(selector.selectionStyle) {
            Modifier.selectionAreaDrawer(
                measuredParagraphProvider = measuredParagraphState::value,
                textRangeProvider = selector::selection,
            )
        }
        // Fixed order: controller modifier, then selection drawing, then pointer, focus and key
        // handlers.
        Modifier
            .then(controller.coreTextModifier)
            .then(selectionAreaDrawer)
            .then(selector.pointerOperationHandler)
            .then(selector.focusHandler)
            .then(selector.keyOperationHandler)
    }

    // The caller's modifier comes before the text modifiers.
    Layout(
        modifier = modifier.then(textModifier),
        measurePolicy = controller.measurePolicy,
    )
}
