/*
 * Offers composable text entry points that take either a String or a ready Paragraph. The
 * overloads with separate styling arguments fold them into textStyle with merge, then call the
 * style-only overload of the same kind. That overload builds or forwards the Paragraph and hands
 * everything to CoreText. textStyle defaults to whatever LocalTextStyle provides at the call site.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

import net.minecraft.class_2960
import net.wellarel.fork.render.text.TextConstants
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextAlign
import net.wellarel.fork.ui.ui.draw.text.TextFeature
import net.wellarel.fork.ui.ui.draw.text.TextShadow
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color

/**
 * Serves as the default textStyle for every overload. With no provider above, readers get
 * TextStyle.Default; compositionLocalOf recomposes only the readers when the provided value
 * changes.
 */
val LocalTextStyle: ProvidableCompositionLocal<TextStyle> = compositionLocalOf {
    TextStyle.Default
}

// String + TextStyle

@Composable
fun BasicText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = TextConstants.defaultFontColor,
    fontSize: Int = 9,
    font: class_2960? = TextConstants.defaultFont,
    feature: TextFeature = TextFeature.None,
    shadow: TextShadow? = null,
    lineSpace: Float = 0f,
    textAlign: TextAlign? = TextAlign.Left,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    // Every styling argument reaches merge even when the caller left it at its default, such as
    // fontSize 9 or TextAlign.Left, so merge alone decides which fields of textStyle survive.
    val mergedTextStyle = textStyle.merge(
        color = color,
        fontSize = fontSize,
        font = font,
        feature = feature,
        shadow = shadow,
        lineSpace = lineSpace,
        textAlign = textAlign,
    )
    // All parameters of the style-only overload are passed, so Kotlin prefers that candidate,
    // which needs no default values, over this one, and the call does not recurse into itself.
    BasicText(
        text = text,
        modifier = modifier,
        textStyle = mergedTextStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        selector = selector,
    )
}

/**
 * Builds a new Paragraph from the string on each call and forwards the remaining settings to
 * CoreText unchanged.
 */
@Composable
fun BasicText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    CoreText(
        paragraph = Paragraph(text),
        textStyle = textStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        selector = selector,
        modifier = modifier,
    )
}

// Paragraph + TextStyle

@Composable
fun BasicText(
    paragraph: Paragraph,
    modifier: Modifier = Modifier,
    color: Color = TextConstants.defaultFontColor,
    fontSize: Int = 9,
    font: class_2960? = TextConstants.defaultFont,
    feature: TextFeature = TextFeature.None,
    shadow: TextShadow? = null,
    lineSpace: Float = 0f,
    textAlign: TextAlign? = TextAlign.Left,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    // Same merge as the String variant; only the style passed alongside the paragraph is changed
    // here, not the paragraph itself.
    val mergedTextStyle = textStyle.merge(
        color = color,
        fontSize = fontSize,
        font = font,
        feature = feature,
        shadow = shadow,
        lineSpace = lineSpace,
        textAlign = textAlign,
    )
    // Resolves to the style-only Paragraph overload for the same reason as in the String variant.
    BasicText(
        paragraph = paragraph,
        modifier = modifier,
        textStyle = mergedTextStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        selector = selector,
    )
}

@Composable
fun BasicText(
    paragraph: Paragraph,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    // The paragraph goes to CoreText as given, so String callers and Paragraph callers differ only
    // in where the Paragraph was built.
    CoreText(
        paragraph = paragraph,
        textStyle = textStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        selector = selector,
        modifier = modifier,
    )
}
