package net.wellarel.fork.ui.preset

import androidx.compose.runtime.compositionLocalOf
import net.wellarel.fork.ui.preset.theme.VanillaTheme
import net.wellarel.fork.util.common.Color

/**
 * These defaults apply only where no provider sets the value higher in the composition; a changed
 * provided value recomposes just its readers.
 */
val LocalContentColor = compositionLocalOf {
    Color.white
}

/**
 * Colors and panel default to the Light theme, so providing another theme's colors leaves the
 * panel Light unless LocalPanel is provided too.
 */
val LocalColors = compositionLocalOf {
    VanillaTheme.Light.colors
}

val LocalBackground = compositionLocalOf {
    VanillaTheme.commonBackground
}

val LocalPanel = compositionLocalOf {
    VanillaTheme.Light.panel
}

val LocalButton = compositionLocalOf {
    VanillaTheme.button
}

val LocalTextField = compositionLocalOf {
    VanillaTheme.textField
}

val LocalCheckbox = compositionLocalOf {
    VanillaTheme.checkbox
}

val LocalSwitchTrack = compositionLocalOf {
    VanillaTheme.switchTrack
}

val LocalSwitchThumb = compositionLocalOf {
    VanillaTheme.switchThumb
}

val LocalTooltipArea = compositionLocalOf {
    VanillaTheme.tooltipArea
}

val LocalSliderTrack = compositionLocalOf {
    VanillaTheme.sliderTrack
}

val LocalSliderThumb = compositionLocalOf {
    VanillaTheme.sliderThumb
}

val LocalScrollbar = compositionLocalOf {
    VanillaTheme.scrollbar
}
