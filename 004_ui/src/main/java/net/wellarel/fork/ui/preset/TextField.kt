/*
 * Provides themed text-field composables built on BasicTextField, plus the layout pieces that
 * arrange an optional leading icon, the text and an optional trailing icon. The String overload
 * keeps a remembered Paragraph, swaps the caller's text into it on every recomposition and
 * forwards to the Paragraph overload. That overload derives border, background, text colour,
 * selection and cursor styles from a TextFieldStyle using hover and focus state, then hands
 * everything to BasicTextField. The style comes from LocalTextField unless TextFieldStyleProvider
 * supplies another. The measure policy sizes the children by their layoutId and leaves placement
 * to TextFieldMeasureResult.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.input.ContentScrollMode
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.hoverable
import net.wellarel.fork.ui.foundation.input.rememberContentScrollState
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.foundation.text.LocalTextStyle
import net.wellarel.fork.ui.foundation.text.TextLayoutResult
import net.wellarel.fork.ui.foundation.text.field.BasicTextField
import net.wellarel.fork.ui.foundation.text.field.TextFieldWriter
import net.wellarel.fork.ui.foundation.text.field.rememberTextFieldWriter
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.constrainHeight
import net.wellarel.fork.ui.ui.layout.constrainWidth
import net.wellarel.fork.ui.ui.layout.offset
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.layout.layoutId
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.isUnspecified

/**
 * String overload for callers that hold only plain text. It bridges to the Paragraph overload by
 * keeping the editor's last Paragraph locally and letting onCandidate decide whether a new string
 * is accepted.
 */
@Composable
fun TextField(
    text: String,
    onCandidate: (String) -> Boolean,
    modifier: Modifier = Modifier,
    writer: TextFieldWriter = rememberTextFieldWriter(),
    textStyle: TextStyle = LocalTextStyle.current,
    isEnabled: Boolean = true,
    isReadOnly: Boolean = false,
    isSingleLine: Boolean = true,
    hasError: Boolean = false,
    textFieldStyle: TextFieldStyle = Theme.textField,
    textPadding: PaddingValues = TextFieldDefaults.textPadding,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentScrollState: ContentScrollState = rememberContentScrollState(),
    contentScrollMode: ContentScrollMode = ContentScrollMode.Default,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    decoration: (@Composable (@Composable () -> Unit) -> Unit)? = { field ->
        TextFieldDefaults.Decoration(
            field = field,
            isEnabled = isEnabled,
            isSingleLine = isSingleLine,
            hasError = hasError,
            textFieldStyle = textFieldStyle,
            textPadding = textPadding,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            shouldDisplayPlaceHolder = text.isEmpty(),
        )
    },
) {
    // Keeps the last Paragraph produced while editing, so that its visual properties
    // survive while only the plain text is supplied from outside.
    var backedParagraph by remember {
        // Starts from Paragraph.Empty, so until the first edit the shown paragraph is Empty's
        // properties with the caller's text substituted.
        mutableStateOf(Paragraph.Empty)
    }
    // Rebuilt on every recomposition, so the displayed text always equals `text`, even after a
    // rejected candidate. Only the other properties come from the stored paragraph.
    val displayParagraph = backedParagraph.copy(plainText = text)
    // Keyed on text and onCandidate so the lambda compares against the current text and calls the
    // current callback; without the keys it would keep the values from its first composition.
    val paragraphCandidate = remember(text, onCandidate) {
        { newValue: Paragraph ->
            backedParagraph = newValue
            // The stored paragraph is updated before this check, so it changes even when the
            // candidate is rejected. If the plain text is unchanged, the result is false and
            // onCandidate is not called. For example, text "ab" and a candidate with plain text
            // "ab" returns false at once.
            val newPlainText = newValue.plainText
            newPlainText != text && onCandidate(newPlainText)
        }
    }
    TextField(
        paragraph = displayParagraph,
        onCandidate = paragraphCandidate,
        modifier = modifier,
        writer = writer,
        textStyle = textStyle,
        isEnabled = isEnabled,
        isReadOnly = isReadOnly,
        isSingleLine = isSingleLine,
        hasError = hasError,
        textFieldStyle = textFieldStyle,
        textPadding = textPadding,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        contentScrollState = contentScrollState,
        contentScrollMode = contentScrollMode,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        decoration = decoration,
    )
}

/**
 * Paragraph overload that turns state into styling. The editor proposes whole Paragraph values
 * through onCandidate, and the returned Boolean is passed to BasicTextField unchanged.
 */
@Composable
fun TextField(
    paragraph: Paragraph,
    onCandidate: (Paragraph) -> Boolean,
    modifier: Modifier = Modifier,
    writer: TextFieldWriter = rememberTextFieldWriter(),
    textStyle: TextStyle = LocalTextStyle.current,
    isEnabled: Boolean = true,
    isReadOnly: Boolean = false,
    isSingleLine: Boolean = true,
    hasError: Boolean = false,
    textFieldStyle: TextFieldStyle = Theme.textField,
    textPadding: PaddingValues = TextFieldDefaults.textPadding,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentScrollState: ContentScrollState = rememberContentScrollState(),
    contentScrollMode: ContentScrollMode = ContentScrollMode.Default,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    decoration: (@Composable (@Composable () -> Unit) -> Unit)? = { field ->
        TextFieldDefaults.Decoration(
            field = field,
            isEnabled = isEnabled,
            isSingleLine = isSingleLine,
            hasError = hasError,
            textFieldStyle = textFieldStyle,
            textPadding = textPadding,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            shouldDisplayPlaceHolder = paragraph.plainText.isEmpty(),
        )
    },
) {
    val isHovered by interactionSource.collectHoverState()
    val isFocused by interactionSource.collectFocusState()
    // Hover and focus share one "selected" state, so styling cannot tell them apart; both are
    // collected from the same interactionSource that hoverable and BasicTextField receive below.
    val isSelected = isHovered || isFocused
    val border by textFieldStyle.border(isEnabled, isSelected, hasError)
    val background by textFieldStyle.background(isEnabled, isSelected, hasError)
    // The style's text colour is used only when the caller's colour is unspecified. An explicit
    // colour wins even when the field is disabled or has an error.
    val actualTextStyle = if (textStyle.color.isUnspecified) {
        val textColor by textFieldStyle.text(isEnabled, hasError)
        textStyle.copy(color = textColor)
    } else {
        textStyle
    }
    val selectionStyle by textFieldStyle.selection()
    val cursorStyle by textFieldStyle.cursor(hasError)
    // Written during composition on every recomposition, so the writer picks up style changes such
    // as an error turning on. A writer passed in by the caller is changed in place.
    writer.selectionStyle = selectionStyle
    writer.cursorStyle = cursorStyle
    // The caller's modifier comes first, then the minimum size, hover tracking, border and
    // background, all applied to the BasicTextField node.
    BasicTextField(
        paragraph = paragraph,
        onCandidate = onCandidate,
        modifier = modifier
            .minSize(TextFieldDefaults.minSize)
            .hoverable(
                interactionSource = interactionSource,
                enabled = isEnabled,
            )
            .border(border)
            .background(background),
        writer = writer,
        textStyle = actualTextStyle,
        isEnabled = isEnabled,
        isReadOnly = isReadOnly,
        isSingleLine = isSingleLine,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        contentScrollState = contentScrollState,
        contentScrollMode = contentScrollMode,
        decoration = decoration,
    )
}

/**
 * Read-only composable accessor, so reading the theme's text-field style adds no group of its own
 * to the composition.
 */
@get:Composable
@get:ReadOnlyComposable
val Theme.textField: TextFieldStyle
    get() = LocalTextField.current

/**
 * Every TextField inside content that uses the default textFieldStyle gets this style in place of
 * the enclosing one.
 */
@Composable
fun TextFieldStyleProvider(
    textFieldStyle: TextFieldStyle,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        values = arrayOf(LocalTextField provides textFieldStyle),
        content = content,
    )
}

// -- Private --

@Composable
internal fun SingleDecoration(color: Color, content: @Composable () -> Unit) {
    // Icons and placeholders drawn in content read this colour through LocalContentColor.
    CompositionLocalProvider(
        values = arrayOf(LocalContentColor provides color),
        content = content,
    )
}

/**
 * A new policy is built only when isSingleLine or textPadding changes; otherwise the same object
 * is reused across recompositions.
 */
@Composable
internal fun rememberTextFieldMeasurePolicy(
    isSingleLine: Boolean,
    textPadding: PaddingValues,
) = remember(isSingleLine, textPadding) {
    object : MeasurePolicy {
        override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
            // One to three children are allowed: the text, plus at most a leading and a trailing
            // icon.
            require(measurables.size in 1..3) {
                "Cannot apply TextFieldMeasurePolicy to other Layout"
            }
            val left = textPadding.calculateLeftPadding()
            val top = textPadding.calculateTopPadding()
            val right = textPadding.calculateRightPadding()
            val bottom = textPadding.calculateBottomPadding()
            // Negative padding is rejected because it would enlarge the text constraints and shift
            // the text outside the padded area.
            require(left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
                "Cannot have negative padding, but found $textPadding"
            }
            var leadingIcon: Measurable? = null
            lateinit var text: Measurable
            var trailingIcon: Measurable? = null
            // Children whose layoutId matches none of the three components are ignored, and a
            // duplicate id keeps the last child. If no child has the Text id, reading `text` below
            // throws UninitializedPropertyAccessException.
            measurables.forEach {
                when (it.layoutId) {
                    TextFieldComponent.LeadingIcon -> leadingIcon = it
                    TextFieldComponent.Text -> text = it
                    TextFieldComponent.TrailingIcon -> trailingIcon = it
                }
            }
            // Icons keep only the maximum bounds, so a large minimum size on the field does not
            // stretch them.
            val decorationConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            var occupiedWidth = 0
            val leadingIconPlaceable = leadingIcon?.measure(decorationConstraints)
            occupiedWidth += leadingIconPlaceable?.width ?: 0
            // The trailing icon gets the width left after the leading icon. For example, with
            // maxWidth 200 and a 24-wide leading icon it may be at most 176 wide.
            val trailingIconPlaceable = trailingIcon?.measure(decorationConstraints.offset(horizontal = -occupiedWidth))
            occupiedWidth += trailingIconPlaceable?.width ?: 0
            val horizontalPadding = left + right
            val verticalPadding = top + bottom
            // The text keeps the incoming minWidth but loses minHeight. Its bounds shrink by both
            // icons and the padding. For example, maxWidth 200, icons 24 and 24, and left and
            // right padding 8 and 8 give the text a maxWidth of 136.
            val textConstraints = constraints.copy(minHeight = 0)
                .offset(horizontal = -(occupiedWidth + horizontalPadding), vertical = -verticalPadding)
            val textPlaceable = text.measure(textConstraints)
            val plainWidth = occupiedWidth + textPlaceable.width + horizontalPadding
            // Height is the tallest of each icon and the padded text. For example, 24-tall icons
            // and 18-tall text with top and bottom padding 4 and 4 give 26. Both sizes are then
            // clamped to the incoming constraints.
            val plainHeight = maxOf(leadingIconPlaceable?.height ?: 0, textPlaceable.height + verticalPadding, trailingIconPlaceable?.height ?: 0)
            val width = constraints.constrainWidth(plainWidth)
            val height = constraints.constrainHeight(plainHeight)
            return TextFieldMeasureResult(
                width = width,
                height = height,
                leadingIconPlaceable = leadingIconPlaceable,
                isSingleLine = isSingleLine,
                textPlaceable = textPlaceable,
                verticalPadding = verticalPadding,
                left = left,
                top = top,
                trailingIconPlaceable = trailingIconPlaceable,
            )
        }
    }
}

/**
 * Delegates to Alignment.CenterVertically. Icons use it against the full height, and single-line
 * text uses it against the height minus vertical padding.
 */
internal fun alignComponent(contentSize: Int, availableSpace: Int): Int {
    return Alignment.CenterVertically.alignVertically(contentSize, availableSpace)
}
