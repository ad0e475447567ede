/*
 * Describes how text is drawn by combining character attributes (color, size, font, feature,
 * shadow) with paragraph attributes (line spacing, alignment), where null or Unspecified marks a
 * field as unset. The merge overloads layer set fields from another style, a SpanStyle, a
 * ParagraphStyle or loose arguments over this one. toSpanStyle and toParagraphStyle split it back
 * into those two parts. Equality is by field value, which the merge shortcuts against Default
 * depend on.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color

@Immutable
class TextStyle(
    val color: Color = Color.Unspecified,
    val fontSize: Int? = null,
    val font: class_2960? = null,
    val feature: TextFeature = TextFeature.Unspecified,
    val shadow: TextShadow? = null,
    val lineSpace: Float? = null,
    val textAlign: TextAlign? = null
) {

    @Stable
    fun toSpanStyle(): SpanStyle {
        return SpanStyle(color, fontSize, font, feature, shadow)
    }

    @Stable
    fun toParagraphStyle(): ParagraphStyle {
        return ParagraphStyle(lineSpace, textAlign)
    }

    @Stable
    fun merge(
        color: Color = Color.Unspecified,
        fontSize: Int? = null,
        font: class_2960? = null,
        feature: TextFeature = TextFeature.Unspecified,
        shadow: TextShadow? = null,
        lineSpace: Float? = null,
        textAlign: TextAlign? = null
    ): TextStyle {
        // When this equals Default, the arguments are used exactly as given and this style's
        // fields are not consulted.
        return if (this == Default) {
            TextStyle(color, fontSize, font, feature, shadow, lineSpace, textAlign)
        } else {
            // Otherwise each given value wins and an unset one falls back to this style. A
            // fontSize of 12 over a style with 9 yields 12, while null yields 9. Color and feature
            // go through orElse with this style's value as the fallback.
            TextStyle(
                color = color.orElse(this.color),
                fontSize = fontSize ?: this.fontSize,
                font = font ?: this.font,
                feature = feature.orElse(this.feature),
                shadow = shadow ?: this.shadow,
                lineSpace = lineSpace ?: this.lineSpace,
                textAlign = textAlign ?: this.textAlign
            )
        }
    }

    @Stable
    fun merge(
        other: TextStyle
    ): TextStyle {
        // When either side equals Default, an existing instance is returned unchanged and nothing
        // is allocated. Otherwise other's set fields override this one's.
        return when {
            other == Default -> this
            this == Default -> other
            else -> TextStyle(
                color = other.color.orElse(color),
                fontSize = other.fontSize ?: fontSize,
                font = other.font ?: font,
                feature = other.feature.orElse(feature),
                shadow = other.shadow ?: shadow,
                lineSpace = other.lineSpace ?: lineSpace,
                textAlign = other.textAlign ?: textAlign
            )
        }
    }

    @Stable
    fun merge(
        other: SpanStyle
    ): TextStyle {
        // Only the five character fields are taken from the span, and lineSpace and textAlign
        // always stay as in this style.
        return when {
            other == SpanStyle.default -> this
            else -> TextStyle(
                color = other.color.orElse(color),
                fontSize = other.fontSize ?: fontSize,
                font = other.font ?: font,
                feature = other.feature.orElse(feature),
                shadow = other.shadow ?: shadow,
                lineSpace = lineSpace,
                textAlign = textAlign
            )
        }
    }

    @Stable
    fun merge(
        other: ParagraphStyle
    ): TextStyle {
        // Only lineSpace and textAlign can change here, and a null in the paragraph style keeps
        // this style's value.
        return when {
            other == ParagraphStyle.Default -> this
            else -> TextStyle(
                color = color,
                fontSize = fontSize,
                font = font,
                feature = feature,
                shadow = shadow,
                lineSpace = other.lineSpace ?: lineSpace,
                textAlign = other.textAlign ?: textAlign
            )
        }
    }

    /**
     * Unlike merge, an explicit null here clears the field instead of keeping the current value.
     */
    @Stable
    fun copy(
        color: Color = this.color,
        fontSize: Int? = this.fontSize,
        font: class_2960? = this.font,
        feature: TextFeature = this.feature,
        shadow: TextShadow? = this.shadow,
        lineSpace: Float? = this.lineSpace,
        textAlign: TextAlign? = this.textAlign
    ): TextStyle {
        return TextStyle(
            color = color,
            fontSize = fontSize,
            font = font,
            feature = feature,
            shadow = shadow,
            lineSpace = lineSpace,
            textAlign = textAlign
        )
    }

    companion object {
        @Stable
        val Default: TextStyle = TextStyle()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStyle) return false

        if (color != other.color) return false
        if (fontSize != other.fontSize) return false
        if (font != other.font) return false
        if (feature != other.feature) return false
        if (shadow != other.shadow) return false
        if (lineSpace != other.lineSpace) return false
        if (textAlign != other.textAlign) return false

        return true
    }

    /**
     * Null fields contribute 0, so the hash stays consistent with equals over all seven fields.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + feature.hashCode()
        result = 31 * result + (shadow?.hashCode() ?: 0)
        result = 31 * result + (lineSpace?.hashCode() ?: 0)
        result = 31 * result + (textAlign?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextStyle(color=$color, fontSize=$fontSize, font=$font, feature=$feature, shadow=$shadow, lineSpace=$lineSpace, textAlign=$textAlign)"
    }
}
