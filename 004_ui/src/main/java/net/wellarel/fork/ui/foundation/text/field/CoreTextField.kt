/*
 * Builds an editable text field by joining a remembered TextController, which lays out the
 * paragraph, with the TextFieldWriterImpl, which holds the editing state, and a chain of pointer,
 * scroll, focus, cursor and selection modifiers. Each layout result goes to the writer and to a
 * state holding the measured paragraph, which the cursor and selection drawers read through
 * property references. Per-composition inputs are copied onto the writer before the modifiers are
 * built. The outer Box carries the decoration and pointer handling, and the inner Layout carries
 * clipping, scrolling and editing.
 */
package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlin.math.ceil
import net.wellarel.fork.ui.foundation.draw.clip
import net.wellarel.fork.ui.foundation.input.ContentScrollMode
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.contentScrollable
import net.wellarel.fork.ui.foundation.input.focusable
import net.wellarel.fork.ui.foundation.input.horizontalContentScrollLayout
import net.wellarel.fork.ui.foundation.input.hoverable
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.pointerFocusHandler
import net.wellarel.fork.ui.foundation.input.pointerIconOnHover
import net.wellarel.fork.ui.foundation.input.verticalContentScrollLayout
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.foundation.text.MeasuredParagraph
import net.wellarel.fork.ui.foundation.text.TextController
import net.wellarel.fork.ui.foundation.text.TextDelegate
import net.wellarel.fork.ui.foundation.text.TextLayoutResult
import net.wellarel.fork.ui.foundation.text.TextState
import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.context.LocalClipboardService
import net.wellarel.fork.ui.ui.context.LocalFocusManager
import net.wellarel.fork.ui.ui.context.LocalTextInputService
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.draw.text.fontSizeOrDefault
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.focusRequester
import net.wellarel.fork.ui.ui.modifier.input.onLoseFocus
import net.wellarel.fork.ui.ui.unit.IntSize

@Composable
internal fun CoreTextField(
    paragraph: Paragraph,
    onCandidate: (Paragraph) -> Boolean,
    writer: TextFieldWriter,
    textStyle: TextStyle,
    isEnabled: Boolean,
    isReadOnly: Boolean,
    isSingleLine: Boolean,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    interactionSource: MutableInteractionSource,
    contentScrollState: ContentScrollState,
    contentScrollMode: ContentScrollMode,
    decoration: Decoration?,
    modifier: Modifier,
) {
    // Smart-casts writer so the implementation's members are reachable below; any other
    // TextFieldWriter makes this cast throw ClassCastException.
    writer as TextFieldWriterImpl
    // Stays Empty until the first layout pass reports a measured paragraph.
    val measuredParagraphState = remember { mutableStateOf(MeasuredParagraph.Empty) }
    // Created once per composition slot; softWrap is off for single-line fields, so the text stays
    // on one line and scrolls horizontally instead.
    val controller = remember { TextController(TextState(TextDelegate(paragraph, textStyle, softWrap = !isSingleLine))) }
    // A freshly created controller already holds the current content
    if (!currentComposer.inserting) {
        // Runs on every later recomposition, even when paragraph, style and line mode are
        // unchanged.
        controller.updateTextContent(paragraph, textStyle, softWrap = !isSingleLine)
    }
    // Keyed on the three captured values, so the callback is rebuilt only when one of them
    // changes.
    val textLayoutCallback: (TextLayoutResult) -> Unit = remember(writer, measuredParagraphState, onTextLayout) {
        { textLayoutResult: TextLayoutResult ->
            writer.updateTextLayoutResult(textLayoutResult)
            // The drawers read this state through measuredParagraphState::value, so they pick up
            // the new paragraph without rebuilding their modifiers.
            measuredParagraphState.value = textLayoutResult.measuredParagraph
            onTextLayout?.invoke(textLayoutResult)
        }
    }
    controller.updateTextLayoutCallback(textLayoutCallback)

    // Recomputed only when textStyle changes; it sets the minimum sizes and the default cursor
    // height below.
    val singleCharSize = remember(textStyle) { textStyle.toSpanStyle().getSingleCharSize() }

    val focusRequester = remember { FocusRequester() }
    // These assignments run on every composition, so the writer always holds the latest callback,
    // flags and composition-local services.
    writer.onCandidate = onCandidate
    writer.singleCharSize = singleCharSize
    writer.isReadOnly = isReadOnly
    writer.isSingleLine = isSingleLine
    writer.interactionSource = interactionSource
    writer.contentScrollState = contentScrollState
    writer.clipboardService = LocalClipboardService.current
    writer.textInputService = LocalTextInputService.current
    writer.focusManager = LocalFocusManager.current
    // Feeds contentScrollable below, which gets the current focus state.
    val isFocused by interactionSource.collectFocusState()
    // The field is never smaller than one character, even when empty or disabled.
    val decoratorModifier = modifier
        .minSize(singleCharSize)
        .then(
            if (isEnabled) {
                Modifier
                    .then(writer.textFieldPointerSelector)
                    .contentScrollable(contentScrollState, contentScrollMode, isFocused)
                    .pointerIconOnHover(PointerIcon.Text)
                    .hoverable(interactionSource)
                    .pointerFocusHandler(focusRequester)
            } else {
                // A disabled field gets no pointer selection, scrolling, hover or pointer-driven
                // focus.
                Modifier
            },
        )
    // Keeps the content area at least 1 wide and one character tall; clipping comes before the
    // scroll layout, so scrolled-out text is cut at the area's bounds.
    val contentScrollClipModifier = Modifier
        .minSize(1, singleCharSize.height)
        .then(writer.textPlacementObserver)
        .clip()
        .then(
            if (isSingleLine) {
                // Single-line fields scroll sideways and multi-line fields scroll vertically,
                // matching the softWrap choice above.
                Modifier.horizontalContentScrollLayout(contentScrollState)
            } else {
                Modifier.verticalContentScrollLayout(contentScrollState)
            }
        )
        .then(controller.coreTextModifier)
    val coreModifier = contentScrollClipModifier
        .then(
            if (isEnabled) {
                val cursorDrawerModifier = with(writer.cursorStyle) {
                    Modifier.cursorDrawer(
                        measuredParagraphProvider = measuredParagraphState::value,
                        cursorAnchorProvider = writer::cursorAnchor,
                        defaultHeight = singleCharSize.height.toFloat(),
                        isReadOnly = isReadOnly,
                    )
                }
                val selectionAreaDrawerModifier = with(writer.selectionStyle) {
                    Modifier.selectionAreaDrawer(
                        measuredParagraphProvider = measuredParagraphState::value,
                        textRangeProvider = writer::selection,
                    )
                }
                Modifier
                    .then(cursorDrawerModifier)
                    .then(selectionAreaDrawerModifier)
                    .focusRequester(focusRequester)
                    .then(writer.textInputModifier)
                    .onLoseFocus(remember(writer) { { writer.clearSelection() } })
                    .focusable(interactionSource)
                    .then(writer.textFieldKeyOperationHandler)
            } else {
                // Disabled fields skip cursor and selection drawing, focus, text input and key
                // handling.
                Modifier
            },
        )
    Box(
        modifier = decoratorModifier,
        contentAlignment = Alignment.TopLeft,
        propagateMinConstraints = true,
    ) {
        // A null decoration falls back to PlainTextField.
        val actualDecoration: Decoration = decoration ?: PlainTextField
        actualDecoration {
            // The core Layout is placed inside the decoration, so decorations wrap the scrolled
            // and clipped text area.
            Layout(modifier = coreModifier, measurePolicy = controller.measurePolicy)
        }
    }
}

/**
 * Measures the letter 'P' in this style and rounds its width up, while the height is the font
 * size; a width of 7.2 gives 8, so with a font size of 14 the result is IntSize(8, 14).
 */
@Stable
internal fun SpanStyle.getSingleCharSize(): IntSize {
    val charWidth = StyledTextMeasurer.getWidth('P', this)
    return IntSize(ceil(charWidth).toInt(), fontSizeOrDefault)
}
