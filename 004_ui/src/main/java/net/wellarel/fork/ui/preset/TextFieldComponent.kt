/*
 * Lists three text field slots in order: leading icon, text, trailing icon.
 */
package net.wellarel.fork.ui.preset

internal enum class TextFieldComponent {
    LeadingIcon,
    Text,
    TrailingIcon,
    ;
}
