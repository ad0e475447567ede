package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.draw.painter.EmptyPainter
import net.wellarel.fork.ui.foundation.input.ToggleState
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.unit.isSpecified

/**
 * Checkbox style.
 *
 * [checkedBorder] and [checkedBackground] are displayed when the state is not off, and
 * [border] and [background] are displayed otherwise.
 *
 * @property border The border when checkbox is not selected, and state is off.
 * @property background The background when checkbox is not selected, and state is off.
 * @property checkedBorder The border when checkbox is not selected, and state is not off.
 * @property checkedBackground The background when checkbox is not selected, and state is not off.
 * @property selectedBorder The border when checkbox is selected, and state is off.
 * @property selectedBackground The background when checkbox is selected, and state is off.
 * @property selectedCheckedBorder The border when checkbox is selected, and state is not off.
 * @property selectedCheckedBackground The background when checkbox is selected, and state is not off.
 *
 * @property checkmark The painter used for the checkmark.
 *
 * @property disabledBorder The border when checkbox is disabled.
 * @property disabledBackground The background when checkbox is disabled.
 */
@Stable
class DefaultCheckboxStyle(
	val border: BorderStroke,
	val background: Painter,
	val checkedBorder: BorderStroke,
	val checkedBackground: Painter,
	val selectedBorder: BorderStroke,
	val selectedBackground: Painter,
	val selectedCheckedBorder: BorderStroke,
	val selectedCheckedBackground: Painter,
	val checkmark: Painter,
	val disabledBorder: BorderStroke,
	val disabledBackground: Painter
): CheckboxStyle {
    // Helper field used to replace checkmark when the state is off.
    private val checkmarkPlaceholder: Painter = checkmark.size.let { size ->
        if (size.isSpecified()) {
            // A blank painter sized like the checkmark, so switching to Off keeps the checkmark
            // slot the same size.
            EmptyPainter(size)
        } else {
            // When the checkmark size is unspecified, the shared placeholder is used instead of a
            // sized EmptyPainter.
            EmptyPainter.placeholder
        }
    }

    @Composable
    override fun background(isEnabled: Boolean, isSelected: Boolean, state: ToggleState): State<Painter> {
        // Disabled wins over both selection and toggle state, so a disabled checkbox never shows a
        // checked background. Among enabled boxes, any state other than Off uses the checked
        // variant.
        return rememberUpdatedState(
            when {
                !isEnabled -> {
                    disabledBackground
                }
                !isSelected -> {
                    if (state == ToggleState.Off) background else checkedBackground
                }
                else -> {
                    if (state == ToggleState.Off) selectedBackground else selectedCheckedBackground
                }
            }
        )
    }

    @Composable
    override fun border(isEnabled: Boolean, isSelected: Boolean, state: ToggleState): State<BorderStroke> {
        // Same order as background(): disabled, then unselected, then selected. Each of the last
        // two splits on Off versus any other state.
        return rememberUpdatedState(
            when {
                !isEnabled -> {
                    disabledBorder
                }
                !isSelected -> {
                    if (state == ToggleState.Off) border else checkedBorder
                }
                else -> {
                    if (state == ToggleState.Off) selectedBorder else selectedCheckedBorder
                }
            }
        )
    }

    @Composable
    override fun checkmark(isEnabled: Boolean, state: ToggleState): State<Painter> {
        // isEnabled is not consulted, so a disabled checkbox still shows the checkmark whenever
        // the state is not Off. The placeholder is computed once at construction, not per call.
        return rememberUpdatedState(
            if (state == ToggleState.Off) checkmarkPlaceholder else checkmark
        )
    }

    /**
     * checkmarkPlaceholder is left out because it is derived from checkmark, which is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultCheckboxStyle) return false

        if (border != other.border) return false
        if (background != other.background) return false
        if (checkedBorder != other.checkedBorder) return false
        if (checkedBackground != other.checkedBackground) return false
        if (selectedBorder != other.selectedBorder) return false
        if (selectedBackground != other.selectedBackground) return false
        if (selectedCheckedBorder != other.selectedCheckedBorder) return false
        if (selectedCheckedBackground != other.selectedCheckedBackground) return false
        if (checkmark != other.checkmark) return false
        if (disabledBorder != other.disabledBorder) return false
        if (disabledBackground != other.disabledBackground) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same eleven properties that equals() compares, in the same order, so equal
        // styles hash alike.
        var result = border.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + checkedBorder.hashCode()
        result = 31 * result + checkedBackground.hashCode()
        result = 31 * result + selectedBorder.hashCode()
        result = 31 * result + selectedBackground.hashCode()
        result = 31 * result + selectedCheckedBorder.hashCode()
        result = 31 * result + selectedCheckedBackground.hashCode()
        result = 31 * result + checkmark.hashCode()
        result = 31 * result + disabledBorder.hashCode()
        result = 31 * result + disabledBackground.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultCheckboxStyle(" +
                "border=$border, " +
                "background=$background, " +
                "checkedBorder=$checkedBorder, " +
                "checkedBackground=$checkedBackground, " +
                "selectedBorder=$selectedBorder, " +
                "selectedBackground=$selectedBackground, " +
                "selectedCheckedBorder=$selectedCheckedBorder, " +
                "selectedCheckedBackground=$selectedCheckedBackground, " +
                "checkmark=$checkmark, " +
                "disabledBorder=$disabledBorder, " +
                "disabledBackground=$disabledBackground)"
    }
}
