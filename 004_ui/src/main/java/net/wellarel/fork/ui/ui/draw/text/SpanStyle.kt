/*
 * Holds optional character-level text attributes and layers one style over another, taking each
 * attribute from the overriding style unless it is unset there. A feature counts as unset when it
 * is Unspecified, and size, font and shadow count as unset when null; colour falls back through
 * Color.orElse. Both merge forms compare against a shared Default instance, which equals a style
 * built with no arguments.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color

@Immutable
class SpanStyle(
    val color: Color = Color.Unspecified,
    val fontSize: Int? = null,
    val font: class_2960? = null,
    val feature: TextFeature = TextFeature.Unspecified,
    val shadow: TextShadow? = null
) {
    @Stable
    fun merge(other: SpanStyle): SpanStyle {
        // The comparison uses equality, not identity, so any style with every field unset returns
        // this unchanged and nothing is allocated.
        if (other == Default) {
            return this
        }

        if (this == Default) {
            return other
        }

        // The other style wins: if this has fontSize 12 and other has 16, the result has 16; if
        // other's fontSize is null, 12 is kept.
        val color = other.color.orElse(this.color)
        val fontSize = other.fontSize ?: this.fontSize
        val font = other.font ?: this.font
        val feature = other.feature.orElse(this.feature)
        val shadow = other.shadow ?: this.shadow

        return SpanStyle(color, fontSize, font, feature, shadow)
    }

    @Stable
    fun merge(
        color: Color = Color.Unspecified,
        fontSize: Int? = null,
        font: class_2960? = null,
        feature: TextFeature = TextFeature.Unspecified,
        shadow: TextShadow? = null
    ): SpanStyle {
        // Unlike the other overload, there is no check that the arguments are all unset, so a new
        // instance is always built; when this is Default, the arguments are used as given.
        if (this == Default) {
            return SpanStyle(color, fontSize, font, feature, shadow)
        }

        val finalColor = color.orElse(this.color)
        val finalFontSize = fontSize ?: this.fontSize
        val finalFont = font ?: this.font
        val finalFeature = feature.orElse(this.feature)
        val finalShadow = shadow ?: this.shadow

        return SpanStyle(finalColor, finalFontSize, finalFont, finalFeature, finalShadow)
    }

    @Stable
    fun copy(
        color: Color = this.color,
        fontSize: Int? = this.fontSize,
        font: class_2960? = this.font,
        feature: TextFeature = this.feature,
        shadow: TextShadow? = this.shadow
    ): SpanStyle {
        return SpanStyle(color, fontSize, font, feature, shadow)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanStyle) return false
        if (color != other.color) return false
        if (fontSize != other.fontSize) return false
        if (font != other.font) return false
        if (feature != other.feature) return false
        if (shadow != other.shadow) return false
        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + (fontSize ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + feature.hashCode()
        result = 31 * result + (shadow?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpanStyle(color=$color, fontSize=$fontSize, font=$font, feature=$feature, shadow=$shadow)"
    }

    companion object {
        @Stable
        val default: SpanStyle
            get() = Default

        /**
         * It is private, so callers reach it through default, and merge matches it by equality
         * rather than by reference.
         */
        private val Default = SpanStyle()
    }
}
