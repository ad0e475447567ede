/*
 * Lays out a text field's decoration: an optional leading icon, the text area and an optional
 * trailing icon, each wrapped in a Box tagged with a TextFieldComponent layoutId and passed to a
 * Layout using a measure policy built from the single-line flag and padding. The object also
 * exposes default minimum size, height and padding values.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.layout.layoutId
import net.wellarel.fork.ui.ui.unit.IntSize

object TextFieldDefaults {
    private val MinSize: IntSize = IntSize(20, 12)
    const val DefaultHeight: Int = 20
    val minSize: IntSize
        get() = MinSize

    /**
     * Also serves as the default textPadding for Decoration, so callers that omit it get these
     * values.
     */
    private val TextPadding: PaddingValues = PaddingValues(4, 1)
    val textPadding: PaddingValues
        get() = TextPadding

    @Composable
    fun Decoration(
        field: @Composable () -> Unit,
        isEnabled: Boolean = true,
        isSingleLine: Boolean = true,
        hasError: Boolean = false,
        textFieldStyle: TextFieldStyle = Theme.textField,
        textPadding: PaddingValues = TextFieldDefaults.TextPadding,
        placeholder: (@Composable () -> Unit)? = null,
        leadingIcon: (@Composable () -> Unit)? = null,
        trailingIcon: (@Composable () -> Unit)? = null,
        shouldDisplayPlaceHolder: Boolean = false
    ) {
        // Built from isSingleLine and textPadding. The Boxes below are told apart by their
        // layoutId tags, and the icon Boxes are emitted only when present, so there may be one to
        // three children.
        val measurePolicy = rememberTextFieldMeasurePolicy(isSingleLine, textPadding)
        Layout(content = {
            val placeholderColor = textFieldStyle.placeholder(isEnabled)
            val leadingIconColor = textFieldStyle.leadingIcon(isEnabled, hasError)
            val trailingIconColor = textFieldStyle.trailingIcon(isEnabled, hasError)

            if (leadingIcon != null) {
                Box(
                    modifier = Modifier.layoutId(TextFieldComponent.LeadingIcon),
                    contentAlignment = Alignment.TopLeft
                ) {
                    // Icon colors come from the style and depend on both the enabled and error
                    // states; the placeholder color depends only on enabled.
                    SingleDecoration(leadingIconColor.value, leadingIcon)
                }
            }

            Box(
                modifier = Modifier.layoutId(TextFieldComponent.Text),
                contentAlignment = Alignment.TopLeft
            ) {
                // Shown only when the caller asks and one is given. It is emitted before field()
                // in the same Box, so the field is composed after it and sits on top.
                if (shouldDisplayPlaceHolder && placeholder != null) {
                    SingleDecoration(placeholderColor.value, placeholder)
                }
                field()
            }

            if (trailingIcon != null) {
                Box(
                    modifier = Modifier.layoutId(TextFieldComponent.TrailingIcon),
                    contentAlignment = Alignment.TopLeft
                ) {
                    SingleDecoration(trailingIconColor.value, trailingIcon)
                }
            }
        }, measurePolicy = measurePolicy)
    }
}
