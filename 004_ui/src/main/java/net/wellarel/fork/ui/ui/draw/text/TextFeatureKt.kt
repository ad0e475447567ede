/*
 * Adds unset checks and per-decoration tests to TextFeature; each has-flag is false for
 * Unspecified because contains rejects it.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Stable

@get:Stable
val TextFeature.isUnspecified: Boolean
    get() = this == TextFeature.Unspecified

@get:Stable
val TextFeature.isSpecified: Boolean
    get() = !isUnspecified

/**
 * The provider runs even when this feature is specified, because it is evaluated before orElse
 * checks.
 */
@Stable
inline fun TextFeature.orElse(provider: () -> TextFeature): TextFeature {
    return orElse(provider())
}

@Stable
val TextFeature.hasBold: Boolean
    get() = contains(TextFeature.Bold)

@Stable
val TextFeature.hasItalic: Boolean
    get() = contains(TextFeature.Italic)

@Stable
val TextFeature.hasUnderline: Boolean
    get() = contains(TextFeature.Underline)

@Stable
val TextFeature.hasLineThrough: Boolean
    get() = contains(TextFeature.LineThrough)

@Stable
val TextFeature.hasObfuscated: Boolean
    get() = contains(TextFeature.Obfuscated)
