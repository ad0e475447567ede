/*
 * Packs text decorations into an Int bit mask, one bit per decoration, which are combined with
 * plus and tested with contains. Unspecified uses a bit of its own as a marker distinct from None,
 * so a style can tell an unset feature from one set to no decorations. Plus and contains handle
 * that marker separately instead of treating its bit as a decoration.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.util.common.fastJoinToString

@JvmInline
@Immutable
value class TextFeature private constructor(private val mask: Int) {
    @Stable
    operator fun plus(other: TextFeature): TextFeature {
        // For example, Bold + Italic gives mask 0b11, while Unspecified + Bold gives Bold, which
        // keeps the marker bit out of real combinations.
        return when {
            isUnspecified -> other
            other.isUnspecified -> this
            else -> TextFeature(mask or other.mask)
        }
    }

    @Stable
    operator fun contains(feature: TextFeature): Boolean {
        // Any shared bit counts, so contains(Bold + Italic) is true for a mask that holds only
        // Bold.
        return isSpecified && feature.isSpecified && mask and feature.mask != 0
    }

    @Stable
    fun orElse(other: TextFeature): TextFeature {
        return if (isSpecified) {
            this
        } else {
            other
        }
    }

    override fun toString(): String {
        return when {
            isUnspecified -> "TextFeature.Unspecified"
            this == None -> "TextFeature.None"
            else -> {
                val decorations = buildList {
                    if (contains(Bold)) add("Bold")
                    if (contains(Italic)) add("Italic")
                    if (contains(Underline)) add("Underline")
                    if (contains(LineThrough)) add("LineThrough")
                    if (contains(Obfuscated)) add("Obfuscated")
                }
                // A single decoration prints by its own name, such as TextFeature.Bold; two or
                // more print as a bracketed list.
                if (decorations.size == 1) {
                    "TextFeature.${decorations[0]}"
                } else {
                    "TextFeature[${decorations.fastJoinToString()}]"
                }
            }
        }
    }

    companion object {
        val None: TextFeature = TextFeature(0)

        val Bold: TextFeature = TextFeature(0b1)

        val Italic: TextFeature = TextFeature(0b10)

        val Underline: TextFeature = TextFeature(0b100)

        val LineThrough: TextFeature = TextFeature(0b1000)

        val Obfuscated: TextFeature = TextFeature(0b10000)

        val Unspecified: TextFeature = TextFeature(0b100000)
    }
}
