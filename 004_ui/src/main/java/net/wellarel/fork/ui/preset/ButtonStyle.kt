package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

/**
 * Resolves a button's looks from its flags. Each part is returned as State, so the button reads it
 * where it is used and follows later changes.
 */
@Stable
interface ButtonStyle {
    @Composable
    fun border(isEnabled: Boolean, isSelected: Boolean): State<BorderStroke>

    @Composable
    fun background(isEnabled: Boolean, isSelected: Boolean): State<Painter>

    /**
     * The colour of the content, which selection does not change.
     */
    @Composable
    fun content(isEnabled: Boolean): State<Color>
}
