/*
 * Resolves the visual style of a text field from its enabled, error and selected flags by choosing
 * among fixed colors, borders, painters, cursor and selection styles given at construction. Each
 * composable resolver picks one stored value by precedence and wraps it with rememberUpdatedState,
 * so callers get a State whose value follows the flags on each recomposition. Equality, hashing
 * and string form cover the same set of properties.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.text.TextSelectionStyle
import net.wellarel.fork.ui.foundation.text.field.CursorStyle
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

/**
 * All properties are read-only vals, so an instance never changes after construction. Only border
 * and background have a selected variant, and the cursor and selection styles have no disabled
 * variant.
 */
@Stable
class DefaultTextFieldStyle(
    val border: BorderStroke,
    val background: Painter,
    val textColor: Color,
    val cursorStyle: CursorStyle,
    val leadingIconColor: Color,
    val trailingIconColor: Color,
    val placeholderColor: Color,
    val selectedBorder: BorderStroke,
    val selectedBackground: Painter,
    val errorBorder: BorderStroke,
    val errorBackground: Painter,
    val errorTextColor: Color,
    val errorCursorStyle: CursorStyle,
    val errorLeadingIconColor: Color,
    val errorTrailingIconColor: Color,
    val disabledBorder: BorderStroke,
    val disabledBackground: Painter,
    val disabledTextColor: Color,
    val disabledLeadingIconColor: Color,
    val disabledTrailingIconColor: Color,
    val disabledPlaceholderColor: Color,
    val selectionStyle: TextSelectionStyle
) : TextFieldStyle {
    /**
     * Disabled wins over error, and error wins over selected. For example, enabled with both error
     * and selection gives errorBorder, and disabled with error gives disabledBorder.
     */
    @Composable
    override fun border(
        isEnabled: Boolean,
        isSelected: Boolean,
        hasError: Boolean
    ): State<BorderStroke> {
        val borderStroke = when {
            isEnabled.not() -> disabledBorder
            hasError -> errorBorder
            isSelected -> selectedBorder
            else -> border
        }
        // rememberUpdatedState keeps the same State object across recompositions and writes the
        // newly chosen stroke into it on each call, so readers of the State see the latest choice.
        return rememberUpdatedState(borderStroke)
    }

    /**
     * Uses the same precedence as border, so the background and border always come from the same
     * state branch for a given set of flags.
     */
    @Composable
    override fun background(
        isEnabled: Boolean,
        isSelected: Boolean,
        hasError: Boolean
    ): State<Painter> {
        val painter = when {
            isEnabled.not() -> disabledBackground
            hasError -> errorBackground
            isSelected -> selectedBackground
            else -> background
        }
        return rememberUpdatedState(painter)
    }

    /**
     * There is no selected text color; selection does not affect the result, and disabled still
     * takes priority over error.
     */
    @Composable
    override fun text(
        isEnabled: Boolean,
        hasError: Boolean
    ): State<Color> {
        val color = when {
            isEnabled.not() -> disabledTextColor
            hasError -> errorTextColor
            else -> textColor
        }
        return rememberUpdatedState(color)
    }

    /**
     * Only the error flag is consulted, so a disabled field shows the normal or error cursor style
     * depending on hasError alone.
     */
    @Composable
    override fun cursor(hasError: Boolean): State<CursorStyle> {
        val cursorStyle = if (hasError) {
            errorCursorStyle
        } else {
            cursorStyle
        }
        return rememberUpdatedState(cursorStyle)
    }

    /**
     * The selection style is the same for every field state, so the returned State only changes if
     * a different style instance is used.
     */
    @Composable
    override fun selection(): State<TextSelectionStyle> {
        return rememberUpdatedState(selectionStyle)
    }

    /**
     * Placeholders have no error variant: an enabled field with an error still gets
     * placeholderColor.
     */
    @Composable
    override fun placeholder(isEnabled: Boolean): State<Color> {
        val color = if (isEnabled) {
            placeholderColor
        } else {
            disabledPlaceholderColor
        }
        return rememberUpdatedState(color)
    }

    /**
     * Disabled wins over error; selection has no effect on icon colors.
     */
    @Composable
    override fun leadingIcon(
        isEnabled: Boolean,
        hasError: Boolean
    ): State<Color> {
        val color = when {
            isEnabled.not() -> disabledLeadingIconColor
            hasError -> errorLeadingIconColor
            else -> leadingIconColor
        }
        return rememberUpdatedState(color)
    }

    /**
     * Mirrors leadingIcon exactly, using the trailing set of colors.
     */
    @Composable
    override fun trailingIcon(
        isEnabled: Boolean,
        hasError: Boolean
    ): State<Color> {
        val color = when {
            isEnabled.not() -> disabledTrailingIconColor
            hasError -> errorTrailingIconColor
            else -> trailingIconColor
        }
        return rememberUpdatedState(color)
    }

    /**
     * Compares all 22 constructor properties. A new property must be added here, in hashCode and
     * in toString together, or equal-looking styles could compare or hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the class is final, only another DefaultTextFieldStyle can be equal; any other
        // TextFieldStyle implementation returns false here.
        if (other !is DefaultTextFieldStyle) return false

        if (border != other.border) return false
        if (background != other.background) return false
        if (textColor != other.textColor) return false
        if (cursorStyle != other.cursorStyle) return false
        if (leadingIconColor != other.leadingIconColor) return false
        if (trailingIconColor != other.trailingIconColor) return false
        if (placeholderColor != other.placeholderColor) return false
        if (selectedBorder != other.selectedBorder) return false
        if (selectedBackground != other.selectedBackground) return false
        if (errorBorder != other.errorBorder) return false
        if (errorBackground != other.errorBackground) return false
        if (errorTextColor != other.errorTextColor) return false
        if (errorCursorStyle != other.errorCursorStyle) return false
        if (errorLeadingIconColor != other.errorLeadingIconColor) return false
        if (errorTrailingIconColor != other.errorTrailingIconColor) return false
        if (disabledBorder != other.disabledBorder) return false
        if (disabledBackground != other.disabledBackground) return false
        if (disabledTextColor != other.disabledTextColor) return false
        if (disabledLeadingIconColor != other.disabledLeadingIconColor) return false
        if (disabledTrailingIconColor != other.disabledTrailingIconColor) return false
        if (disabledPlaceholderColor != other.disabledPlaceholderColor) return false
        if (selectionStyle != other.selectionStyle) return false

        return true
    }

    /**
     * Folds the property hashes in constructor order with multiplier 31, so the ordering matters.
     * With only two properties hashing to 2 and 3, the result would be 31 * 2 + 3 = 65. Int
     * overflow wraps silently, which is harmless for hashing. Equal styles hash equally because
     * the same properties are used as in equals.
     */
    override fun hashCode(): Int {
        var result = border.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + cursorStyle.hashCode()
        result = 31 * result + leadingIconColor.hashCode()
        result = 31 * result + trailingIconColor.hashCode()
        result = 31 * result + placeholderColor.hashCode()
        result = 31 * result + selectedBorder.hashCode()
        result = 31 * result + selectedBackground.hashCode()
        result = 31 * result + errorBorder.hashCode()
        result = 31 * result + errorBackground.hashCode()
        result = 31 * result + errorTextColor.hashCode()
        result = 31 * result + errorCursorStyle.hashCode()
        result = 31 * result + errorLeadingIconColor.hashCode()
        result = 31 * result + errorTrailingIconColor.hashCode()
        result = 31 * result + disabledBorder.hashCode()
        result = 31 * result + disabledBackground.hashCode()
        result = 31 * result + disabledTextColor.hashCode()
        result = 31 * result + disabledLeadingIconColor.hashCode()
        result = 31 * result + disabledTrailingIconColor.hashCode()
        result = 31 * result + disabledPlaceholderColor.hashCode()
        result = 31 * result + selectionStyle.hashCode()
        return result
    }

    /**
     * Lists every property in constructor order, using each value's own toString.
     */
    override fun toString(): String {
        return "DefaultTextFieldStyle(" +
            "border=$border, " +
            "background=$background, " +
            "textColor=$textColor, " +
            "cursorStyle=$cursorStyle, " +
            "leadingIconColor=$leadingIconColor, " +
            "trailingIconColor=$trailingIconColor, " +
            "placeholderColor=$placeholderColor, " +
            "selectedBorder=$selectedBorder, " +
            "selectedBackground=$selectedBackground, " +
            "errorBorder=$errorBorder, " +
            "errorBackground=$errorBackground, " +
            "errorTextColor=$errorTextColor, " +
            "errorCursorStyle=$errorCursorStyle, " +
            "errorLeadingIconColor=$errorLeadingIconColor, " +
            "errorTrailingIconColor=$errorTrailingIconColor, " +
            "disabledBorder=$disabledBorder, " +
            "disabledBackground=$disabledBackground, " +
            "disabledTextColor=$disabledTextColor, " +
            "disabledLeadingIconColor=$disabledLeadingIconColor, " +
            "disabledTrailingIconColor=$disabledTrailingIconColor, " +
            "disabledPlaceholderColor=$disabledPlaceholderColor, " +
            "selectionStyle=$selectionStyle" +
            ")"
    }
}
