package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Immutable

import net.wellarel.fork.util.common.Color

/**
 * The colours of a theme. Each on- colour is for content drawn over the colour it names, and the
 * inverse pair is for content on an inverted background.
 */
@Immutable
class Colors(
    val background: Color,
    val onBackground: Color,
    val panel: Color,
    val onPanel: Color,
    val inverseBackground: Color,
    val inverseOnBackground: Color,
    val success: Color,
    val error: Color,
    val disabled: Color,
)
