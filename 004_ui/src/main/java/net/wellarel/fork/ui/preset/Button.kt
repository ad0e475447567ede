/*
 * Provides a clickable, themed button row, plus the accessor and provider for its style. Button
 * reads hover and focus from its interaction source and treats either one as selected. It then
 * asks the style for a border and background that match the enabled and selected state, and draws
 * them around padded, clipped content. Children get the style's content color through
 * LocalContentColor.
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
import net.wellarel.fork.ui.foundation.draw.clip
import net.wellarel.fork.ui.foundation.input.clickable
import net.wellarel.fork.ui.foundation.input.LocalVisualIndication
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.layout.Arrangement
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.foundation.layout.list.Row
import net.wellarel.fork.ui.foundation.layout.list.RowScope
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * onClick takes a CoroutineScope and is handed on unchanged to clickable. The default interaction
 * source is remembered, so hover and focus state persist across recompositions.
 */
@Composable
fun Button(
    onClick: (CoroutineScope) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    buttonStyle: ButtonStyle = Theme.button,
    contentPadding: PaddingValues = ButtonDefaults.CommonPadding,
    contentArrangement: Arrangement.Horizontal = Arrangement.center,
    content: @Composable RowScope.() -> Unit,
) {
    val isHovered by interactionSource.collectHoverState()
    val isFocused by interactionSource.collectFocusState()
    // Hover and focus both count as selected, so pointer hover and keyboard focus look the same.
    val isSelected = isHovered || isFocused

    val border by buttonStyle.border(isEnabled, isSelected)
    val background by buttonStyle.background(isEnabled, isSelected)

    // Border and background come before padding in the chain, so they span the whole button rather
    // than only the area inside contentPadding. The minimum size also applies to the whole button.
    Row(
        modifier
            .minSize(ButtonDefaults.MinSize)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalVisualIndication.current,
                isEnabled = isEnabled,
                onClick = onClick,
            )
            .border(border)
            .background(background)
            .padding(contentPadding)
            .clip(),
        horizontalArrangement = contentArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Content color depends only on isEnabled, not on selection.
        val contentColor by buttonStyle.content(isEnabled)
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            content()
        }
    }
}

/**
 * Reads the nearest style supplied by ButtonStyleProvider. It only reads a composition local,
 * which is why it can be ReadOnlyComposable.
 */
val Theme.button: ButtonStyle
    @Composable
    @ReadOnlyComposable
    get() = LocalButton.current

@Composable
@NonRestartableComposable
fun ButtonStyleProvider(buttonStyle: ButtonStyle, content: @Composable () -> Unit) {
    // Every Button inside content that keeps the default buttonStyle uses this style.
    CompositionLocalProvider(LocalButton provides buttonStyle, content = content)
}
