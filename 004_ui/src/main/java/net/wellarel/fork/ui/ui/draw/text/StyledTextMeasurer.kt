package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Stable

import net.wellarel.fork.render.text.TextMeasurer

object StyledTextMeasurer {
    @Stable
    fun getWidth(codePoint: Int, spanStyle: SpanStyle = SpanStyle.default): Float {
        // Bold is the only feature passed on; an Unspecified feature resolves to None, so it
        // measures as not bold.
        return TextMeasurer.getWidth(
            codePoint = codePoint,
            fontSize = spanStyle.fontSizeOrDefault,
            font = spanStyle.fontOrDefault,
            bold = spanStyle.featureOrDefault.hasBold
        )
    }

    @Stable
    fun getWidth(char: Char, spanStyle: SpanStyle = SpanStyle.default): Float {
        return TextMeasurer.getWidth(
            char = char,
            fontSize = spanStyle.fontSizeOrDefault,
            font = spanStyle.fontOrDefault,
            bold = spanStyle.featureOrDefault.hasBold
        )
    }

    @Stable
    fun getWidth(charSequence: CharSequence, spanStyle: SpanStyle = SpanStyle.default): Float {
        return TextMeasurer.getWidth(
            charSequence = charSequence,
            fontSize = spanStyle.fontSizeOrDefault,
            font = spanStyle.fontOrDefault,
            bold = spanStyle.featureOrDefault.hasBold
        )
    }

    @Stable
    fun getIndexByWidth(
        width: Float,
        charSequence: CharSequence,
        spanStyle: SpanStyle = SpanStyle.default
    ): IntArray {
        // The width is forwarded unchanged, with no clamping here, so a zero or negative budget
        // goes straight to the measurer.
        return TextMeasurer.getIndexByWidth(
            width = width,
            charSequence = charSequence,
            fontSize = spanStyle.fontSizeOrDefault,
            font = spanStyle.fontOrDefault,
            bold = spanStyle.featureOrDefault.hasBold
        )
    }

    @Stable
    fun getIndexByWidthReversed(
        width: Float,
        charSequence: CharSequence,
        spanStyle: SpanStyle = SpanStyle.default
    ): IntArray {
        return TextMeasurer.getIndexByWidthReversed(
            width = width,
            charSequence = charSequence,
            fontSize = spanStyle.fontSizeOrDefault,
            font = spanStyle.fontOrDefault,
            bold = spanStyle.featureOrDefault.hasBold
        )
    }
}
