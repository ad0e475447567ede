/*
 * Installs a full set of preset UI styles for a composable subtree by binding each parameter to
 * its matching composition local. Components inside content can then read those locals instead of
 * taking styles as arguments. Any argument left out falls back to a VanillaTheme value, using the
 * Light variants for colors and panel. The file-level JvmName sets the generated class name to
 * ThemeKt rather than the default derived from the file name.
 */
@file:JvmName("ThemeKt")

package net.wellarel.fork.ui.preset.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import net.wellarel.fork.ui.preset.BackgroundStyle
import net.wellarel.fork.ui.preset.ButtonStyle
import net.wellarel.fork.ui.preset.CheckboxStyle
import net.wellarel.fork.ui.preset.Colors
import net.wellarel.fork.ui.preset.LocalBackground
import net.wellarel.fork.ui.preset.LocalButton
import net.wellarel.fork.ui.preset.LocalCheckbox
import net.wellarel.fork.ui.preset.LocalColors
import net.wellarel.fork.ui.preset.LocalPanel
import net.wellarel.fork.ui.preset.LocalScrollbar
import net.wellarel.fork.ui.preset.LocalSliderThumb
import net.wellarel.fork.ui.preset.LocalSliderTrack
import net.wellarel.fork.ui.preset.LocalSwitchThumb
import net.wellarel.fork.ui.preset.LocalSwitchTrack
import net.wellarel.fork.ui.preset.LocalTextField
import net.wellarel.fork.ui.preset.LocalTooltipArea
import net.wellarel.fork.ui.preset.PanelStyle
import net.wellarel.fork.ui.preset.ScrollbarStyle
import net.wellarel.fork.ui.preset.SliderThumbStyle
import net.wellarel.fork.ui.preset.SliderTrackStyle
import net.wellarel.fork.ui.preset.TextFieldStyle
import net.wellarel.fork.ui.preset.TooltipAreaStyle

/**
 * A nested Theme call does not inherit from an outer one. Every parameter it omits resets to the
 * VanillaTheme default, not to the value provided by the enclosing Theme.
 */
@Composable
public fun Theme(
    colors: Colors = VanillaTheme.Light.Colors,
    background: BackgroundStyle = VanillaTheme.CommonBackground,
    panel: PanelStyle = VanillaTheme.Light.Panel,
    button: ButtonStyle = VanillaTheme.Button,
    textField: TextFieldStyle = VanillaTheme.TextField,
    checkbox: CheckboxStyle = VanillaTheme.Checkbox,
    switchTrack: SliderTrackStyle = VanillaTheme.SwitchTrack,
    switchThumb: SliderThumbStyle = VanillaTheme.SwitchThumb,
    tooltipArea: TooltipAreaStyle = VanillaTheme.TooltipArea,
    sliderTrack: SliderTrackStyle = VanillaTheme.SliderTrack,
    sliderThumb: SliderThumbStyle = VanillaTheme.SliderThumb,
    scrollbar: ScrollbarStyle = VanillaTheme.Scrollbar,
    content: @Composable () -> Unit,
) {
    // All twelve locals are provided in a single call. switchTrack and sliderTrack share the
    // SliderTrackStyle type but go to separate locals, and so do the two thumb styles, so swapping
    // them would compile silently.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalBackground provides background,
        LocalPanel provides panel,
        LocalButton provides button,
        LocalTextField provides textField,
        LocalCheckbox provides checkbox,
        LocalSwitchTrack provides switchTrack,
        LocalSwitchThumb provides switchThumb,
        LocalTooltipArea provides tooltipArea,
        LocalSliderTrack provides sliderTrack,
        LocalSliderThumb provides sliderThumb,
        LocalScrollbar provides scrollbar,
        content = content,
    )
}
