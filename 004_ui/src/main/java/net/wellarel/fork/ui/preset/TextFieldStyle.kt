/*
 * Describes how a text field's look follows its state. Each composable method maps flags such as
 * enabled, selected or error to a State holding a border, a background painter, a colour, a cursor
 * style or a selection style. Delegated implements every method by forwarding the same arguments
 * to delegate, so a subclass can override just the parts it changes and inherit the rest.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.text.TextSelectionStyle
import net.wellarel.fork.ui.foundation.text.field.CursorStyle
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.util.common.Color

@Stable
interface TextFieldStyle {
    @Composable
    fun border(isEnabled: Boolean, isSelected: Boolean, hasError: Boolean): State<BorderStroke>

    @Composable
    fun background(isEnabled: Boolean, isSelected: Boolean, hasError: Boolean): State<Painter>

    @Composable
    fun text(isEnabled: Boolean, hasError: Boolean): State<Color>

    /**
     * Cursor style varies only with the error flag, not with the enabled or selected flags.
     */
    @Composable
    fun cursor(hasError: Boolean): State<CursorStyle>

    /**
     * Takes no flags, so selection styling is the same in every field state.
     */
    @Composable
    fun selection(): State<TextSelectionStyle>

    @Composable
    fun placeholder(isEnabled: Boolean): State<Color>

    @Composable
    fun leadingIcon(isEnabled: Boolean, hasError: Boolean): State<Color>

    @Composable
    fun trailingIcon(isEnabled: Boolean, hasError: Boolean): State<Color>

    /**
     * A subclass that overrides only text still returns the delegate's border, background, cursor
     * and icon colours.
     */
    @Stable
    abstract class Delegated(val delegate: TextFieldStyle) : TextFieldStyle {
        @Composable
        override fun border(isEnabled: Boolean, isSelected: Boolean, hasError: Boolean): State<BorderStroke> =
            delegate.border(isEnabled, isSelected, hasError)

        @Composable
        override fun background(isEnabled: Boolean, isSelected: Boolean, hasError: Boolean): State<Painter> =
            delegate.background(isEnabled, isSelected, hasError)

        @Composable
        override fun text(isEnabled: Boolean, hasError: Boolean): State<Color> =
            delegate.text(isEnabled, hasError)

        @Composable
        override fun cursor(hasError: Boolean): State<CursorStyle> =
            delegate.cursor(hasError)

        @Composable
        override fun selection(): State<TextSelectionStyle> =
            delegate.selection()

        @Composable
        override fun placeholder(isEnabled: Boolean): State<Color> =
            delegate.placeholder(isEnabled)

        @Composable
        override fun leadingIcon(isEnabled: Boolean, hasError: Boolean): State<Color> =
            delegate.leadingIcon(isEnabled, hasError)

        @Composable
        override fun trailingIcon(isEnabled: Boolean, hasError: Boolean): State<Color> =
            delegate.trailingIcon(isEnabled, hasError)
    }
}
