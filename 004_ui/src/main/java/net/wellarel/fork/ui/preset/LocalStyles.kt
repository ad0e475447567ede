/*
 * Defines composition locals that pass the current styling down the UI tree: content color,
 * colors, background, panel and per-widget styles. Each falls back to a VanillaTheme value, the
 * Light variant where one is used, when no enclosing provider overrides it.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.compositionLocalOf
import net.wellarel.fork.ui.preset.theme.VanillaTheme
import net.wellarel.fork.util.common.Color

/**
 * Content color is white unless a provider supplies another value; readers take it from
 * LocalContentColor.current.
 */
val LocalContentColor = compositionLocalOf {
    Color.white
}

val LocalColors = compositionLocalOf {
    VanillaTheme.Light.Colors
}

val LocalBackground = compositionLocalOf {
    VanillaTheme.CommonBackground
}

val LocalPanel = compositionLocalOf {
    VanillaTheme.Light.Panel
}

val LocalButton = compositionLocalOf {
    VanillaTheme.Button
}

val LocalTextField = compositionLocalOf {
    VanillaTheme.TextField
}

val LocalCheckbox = compositionLocalOf {
    VanillaTheme.Checkbox
}

val LocalSwitchTrack = compositionLocalOf {
    VanillaTheme.SwitchTrack
}

val LocalSwitchThumb = compositionLocalOf {
    VanillaTheme.SwitchThumb
}

val LocalTooltipArea = compositionLocalOf {
    VanillaTheme.TooltipArea
}

val LocalSliderTrack = compositionLocalOf {
    VanillaTheme.SliderTrack
}

val LocalSliderThumb = compositionLocalOf {
    VanillaTheme.SliderThumb
}

val LocalScrollbar = compositionLocalOf {
    VanillaTheme.Scrollbar
}
