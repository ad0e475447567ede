/*
 * Draws a checkbox whose look comes from a CheckboxStyle. The Boolean overload turns the caller's
 * flag and callback into a ToggleState and a toggle lambda, then hands them to the state-based
 * overload. That overload reads hover and focus from the interaction source and asks the style for
 * border, background and checkmark painters. It attaches input handling only when the checkbox is
 * enabled. The default style is read from LocalCheckbox, which CheckboxStyleProvider sets for a
 * subtree.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.draw.paint
import net.wellarel.fork.ui.foundation.input.LocalVisualIndication
import net.wellarel.fork.ui.foundation.input.ToggleState
import net.wellarel.fork.ui.foundation.input.focusable
import net.wellarel.fork.ui.foundation.input.hoverable
import net.wellarel.fork.ui.foundation.input.toggleable
import net.wellarel.fork.ui.foundation.input.visualIndication
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Only reads the composition local, so it is marked ReadOnlyComposable; it returns whatever the
 * nearest CheckboxStyleProvider supplied.
 */
val Theme.checkbox: CheckboxStyle
    @Composable
    @ReadOnlyComposable
    get() = LocalCheckbox.current

@Composable
fun Checkbox(
    isChecked: Boolean,
    onValueChanged: (newValue: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    checkboxStyle: CheckboxStyle = Theme.checkbox,
    checkmarkPadding: PaddingValues = CheckboxDefaults.checkmarkPadding,
    checkmarkScale: ContentScale = ContentScale.Unchanged
) {
    // The state always mirrors the caller's flag, so the box changes only after the caller updates
    // isChecked in response to the callback.
    val state = ToggleState(isChecked)
    // Keyed on isChecked so the lambda inverts the current value: with isChecked = true the
    // callback receives false. Without that key a stale capture would keep sending the same value.
    val onToggle: CoroutineScope.() -> Unit = remember(onValueChanged, isChecked) {
        { onValueChanged(!isChecked) }
    }
    Checkbox(
        state = state,
        onToggle = onToggle,
        modifier = modifier,
        isEnabled = isEnabled,
        interactionSource = interactionSource,
        checkboxStyle = checkboxStyle,
        checkmarkPadding = checkmarkPadding,
        checkmarkScale = checkmarkScale
    )
}

@Composable
fun Checkbox(
    state: ToggleState,
    onToggle: CoroutineScope.() -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    checkboxStyle: CheckboxStyle = Theme.checkbox,
    checkmarkPadding: PaddingValues = CheckboxDefaults.checkmarkPadding,
    checkmarkScale: ContentScale = ContentScale.Unchanged
) {
    val isHovered by interactionSource.collectHoverState()
    val isFocused by interactionSource.collectFocusState()
    // Hover and focus both count as selected, so a style cannot tell them apart.
    val isSelected = isHovered || isFocused

    val border by checkboxStyle.border(isEnabled, isSelected, state)
    val background by checkboxStyle.background(isEnabled, isSelected, state)
    val checkmark by checkboxStyle.checkmark(isEnabled, state)

    // A disabled checkbox gets no toggle, hover, focus or indication handlers, but it keeps the
    // same minimum size so the layout does not shift.
    val interactionModifier = if (isEnabled) {
        val interactionHandlers = Modifier
            .toggleable(
                interactionSource = interactionSource,
                onToggle = onToggle
            )
            .hoverable(interactionSource)
            .focusable(interactionSource)
            .visualIndication(interactionSource, LocalVisualIndication.current)
        modifier
            .minSize(CheckboxDefaults.minSize)
            .then(interactionHandlers)
    } else {
        modifier
            .minSize(CheckboxDefaults.minSize)
            .then(Modifier)
    }

    // Border and background cover the whole minimum-size box; the padding that follows insets only
    // the painted checkmark.
    Box(
        modifier = interactionModifier
            .border(border)
            .background(background)
            .padding(checkmarkPadding)
            .paint(
                painter = checkmark,
                contentScale = checkmarkScale
            )
    )
}

@Composable
@NonRestartableComposable
fun CheckboxStyleProvider(
    checkboxStyle: CheckboxStyle,
    content: @Composable () -> Unit
) {
    // Checkbox calls inside content pick up this style as their default checkboxStyle.
    CompositionLocalProvider(LocalCheckbox provides checkboxStyle, content = content)
}
