/*
 * Wraps an optional tooltip in a themed frame and passes it, with the anchor content, to
 * BasicTooltipArea, which decides when and where the popup appears. The style defaults to a
 * composition local that TooltipAreaStyleProvider sets and Theme.tooltipArea reads, so the nearest
 * enclosing provider supplies it. A null tooltip becomes emptyContentBlock instead of an empty
 * framed box.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.BasicTooltipArea
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.foundation.layout.popup.rememberPointerPopupPositioner
import net.wellarel.fork.ui.foundation.layout.sizeIn
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.context.LocalWindowInfo
import net.wellarel.fork.ui.ui.context.UIContext
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.PopupPositioner
import net.wellarel.fork.ui.ui.layout.emptyContentBlock
import net.wellarel.fork.ui.ui.modifier.Modifier

@Composable
fun TooltipArea(
    tooltip: (@Composable () -> Unit)?,
    context: UIContext,
    modifier: Modifier = Modifier,
    tooltipAreaStyle: TooltipAreaStyle = Theme.tooltipArea,
    tooltipPadding: PaddingValues = TooltipAreaDefaults.TooltipAreaPadding,
    positioner: PopupPositioner = rememberPointerPopupPositioner(),
    content: @Composable () -> Unit
) {
    val resolvedTooltip: @Composable () -> Unit = if (tooltip != null) {
        // The framed block is rebuilt only when the tooltip, style or padding key changes; a
        // caller passing a fresh lambda on every recomposition gets a fresh block each time.
        remember<@Composable () -> Unit>(tooltip, tooltipAreaStyle, tooltipPadding) {
            {
                // Border and background are read inside the tooltip block, so their state is
                // resolved only when the tooltip itself composes.
                val border by tooltipAreaStyle.border()
                val background by tooltipAreaStyle.background()
                // The window height becomes maxHeight, so a tooltip taller than its window is
                // clamped to it.
                val windowInfo = LocalWindowInfo.current
                // Without window info the height is capped at 32767
                val windowHeight = if (windowInfo != null) windowInfo.size.height else Constraints.Unlimited
                // Width stays between the default minimum width and TooltipAreaMaxWidth, and
                // height stays between the default minimum height and the window height.
                Box(
                    Modifier
                        .sizeIn(
                            minWidth = TooltipAreaDefaults.TooltipAreaMinSize.width,
                            maxWidth = TooltipAreaDefaults.TooltipAreaMaxWidth,
                            minHeight = TooltipAreaDefaults.TooltipAreaMinSize.height,
                            maxHeight = windowHeight
                        )
                        .border(border)
                        .background(background)
                        .padding(tooltipPadding),
                    Alignment.TopLeft
                ) {
                    // Providing the style's content color lets text and icons in the tooltip pick
                    // it up without setting a color themselves.
                    val contentColor by tooltipAreaStyle.content()
                    CompositionLocalProvider(LocalContentColor provides contentColor, content = tooltip)
                }
            }
        }
    } else {
        emptyContentBlock
    }

    // Positioning uses the given positioner, which defaults to one remembered by
    // rememberPointerPopupPositioner.
    BasicTooltipArea(resolvedTooltip, context, modifier, positioner, content = content)
}

val Theme.tooltipArea: TooltipAreaStyle
    @Composable @ReadOnlyComposable get() = LocalTooltipArea.current

@Composable
@NonRestartableComposable
fun TooltipAreaStyleProvider(
    tooltipAreaStyle: TooltipAreaStyle,
    content: @Composable () -> Unit
) {
    // Every TooltipArea below this call that keeps the default style argument uses
    // tooltipAreaStyle.
    CompositionLocalProvider(LocalTooltipArea provides tooltipAreaStyle, content = content)
}
