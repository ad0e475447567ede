package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.input.ToggleState
import net.wellarel.fork.ui.ui.draw.Painter

/**
 * Resolves a checkbox's looks from its flags and toggle state. Each part is returned as State, so
 * the checkbox reads it where it is used and follows later changes.
 */
@Stable
interface CheckboxStyle {
    @Composable
    fun border(isEnabled: Boolean, isSelected: Boolean, state: ToggleState): State<BorderStroke>

    @Composable
    fun background(isEnabled: Boolean, isSelected: Boolean, state: ToggleState): State<Painter>

    /**
     * The painter drawn inside the box, which selection does not change.
     */
    @Composable
    fun checkmark(isEnabled: Boolean, state: ToggleState): State<Painter>
}
