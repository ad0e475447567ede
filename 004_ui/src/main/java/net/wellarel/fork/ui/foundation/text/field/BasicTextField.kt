/*
 * Provides two composable text fields that both hand their work to CoreTextField: one takes a
 * plain String and one takes a whole Paragraph. The String version keeps the last Paragraph that
 * CoreTextField proposed and builds what it shows by putting the caller's text into that
 * Paragraph. Each version passes a candidate on to its caller only when the candidate differs from
 * the current value, and returns false otherwise. PlainTextField is the default decoration for
 * both.
 */
package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import net.wellarel.fork.ui.foundation.input.ContentScrollMode
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.rememberContentScrollState
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.text.LocalTextStyle
import net.wellarel.fork.ui.foundation.text.TextLayoutResult
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Calls the inner field and adds nothing around it.
 */
@Stable
val PlainTextField: Decoration = { innerTextField -> innerTextField() }

/**
 * The caller owns the text, and this overload owns the Paragraph that holds everything else.
 */
@Composable
fun BasicTextField(
    text: String,
    onCandidate: (String) -> Boolean,
    modifier: Modifier = Modifier,
    writer: TextFieldWriter = rememberTextFieldWriter(),
    textStyle: TextStyle = LocalTextStyle.current,
    isEnabled: Boolean = true,
    isReadOnly: Boolean = false,
    isSingleLine: Boolean = true,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember(::MutableInteractionSource),
    contentScrollState: ContentScrollState = rememberContentScrollState(),
    contentScrollMode: ContentScrollMode = ContentScrollMode.Default,
    decoration: Decoration? = PlainTextField
) {
    // Keeps the last candidate so everything but the plain text survives between edits
    var backedParagraph by remember {
        // Until the first candidate arrives, the field shows Paragraph.Empty with the caller's
        // text put in.
        mutableStateOf(Paragraph.Empty)
    }

    // This runs on every recomposition, so the caller's text always replaces the candidate's text,
    // even when the caller ignores an edit.
    val displayParagraph = backedParagraph.copy(text)

    // The candidate is stored before the caller is asked. For text "ab" and a candidate whose
    // plain text is also "ab", only the stored Paragraph changes, onCandidate is never called, and
    // CoreTextField gets false.
    CoreTextField(
        paragraph = displayParagraph,
        onCandidate = { candidate ->
            backedParagraph = candidate

            val newPlainText = candidate.plainText

            newPlainText != text && onCandidate(newPlainText)
        },
        writer = writer,
        textStyle = textStyle,
        isEnabled = isEnabled,
        isReadOnly = isReadOnly,
        isSingleLine = isSingleLine,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        contentScrollState = contentScrollState,
        contentScrollMode = contentScrollMode,
        decoration = decoration,
        modifier = modifier
    )
}

/**
 * Keeps no state, so the caller's paragraph is the only source of what the field shows.
 */
@Composable
fun BasicTextField(
    paragraph: Paragraph,
    onCandidate: (Paragraph) -> Boolean,
    modifier: Modifier = Modifier,
    writer: TextFieldWriter = rememberTextFieldWriter(),
    textStyle: TextStyle = LocalTextStyle.current,
    isEnabled: Boolean = true,
    isReadOnly: Boolean = false,
    isSingleLine: Boolean = true,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember(::MutableInteractionSource),
    contentScrollState: ContentScrollState = rememberContentScrollState(),
    contentScrollMode: ContentScrollMode = ContentScrollMode.Default,
    decoration: Decoration? = PlainTextField
) {
    // A candidate equal to the current paragraph returns false and never reaches onCandidate.
    CoreTextField(
        paragraph = paragraph,
        onCandidate = { candidate -> candidate != paragraph && onCandidate(candidate) },
        writer = writer,
        textStyle = textStyle,
        isEnabled = isEnabled,
        isReadOnly = isReadOnly,
        isSingleLine = isSingleLine,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        contentScrollState = contentScrollState,
        contentScrollMode = contentScrollMode,
        decoration = decoration,
        modifier = modifier
    )
}
