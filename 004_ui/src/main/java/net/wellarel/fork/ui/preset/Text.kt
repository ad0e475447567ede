/*
 * Two composable overloads forward every parameter unchanged to BasicText, one taking a plain
 * string and one a prebuilt Paragraph. Both share the same defaults: the current LocalContentColor
 * and LocalTextStyle, a font size of 9, TextConstants.defaultFont, left alignment, clipping
 * overflow, soft wrapping and a maxLines of Int.MAX_VALUE. Neither keeps any state of its own, so
 * the work is done inside BasicText.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable

import net.minecraft.class_2960
import net.wellarel.fork.render.text.TextConstants
import net.wellarel.fork.ui.foundation.text.BasicText
import net.wellarel.fork.ui.foundation.text.LocalTextStyle
import net.wellarel.fork.ui.foundation.text.TextLayoutResult
import net.wellarel.fork.ui.foundation.text.TextOverflow
import net.wellarel.fork.ui.foundation.text.TextSelector
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextAlign
import net.wellarel.fork.ui.ui.draw.text.TextFeature
import net.wellarel.fork.ui.ui.draw.text.TextShadow
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color

/**
 * The String overload. The color and textStyle defaults read composition locals, so they resolve
 * against the providers around the call site, not where the function is declared.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    fontSize: Int = 9,
    font: class_2960? = TextConstants.defaultFont,
    feature: TextFeature = TextFeature.None,
    shadow: TextShadow? = null,
    lineSpace: Float = 0F,
    textAlign: TextAlign? = TextAlign.Left,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    // Each argument is passed by name, one-to-one. Any new parameter must be forwarded here too,
    // or it will have no effect.
    BasicText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        font = font,
        feature = feature,
        shadow = shadow,
        lineSpace = lineSpace,
        textAlign = textAlign,
        textStyle = textStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        selector = selector
    )
}

/**
 * The Paragraph overload. It mirrors the String overload's parameters and defaults, so keep both
 * signatures in step when you change either one.
 */
@Composable
fun Text(
    paragraph: Paragraph,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    fontSize: Int = 9,
    font: class_2960? = TextConstants.defaultFont,
    feature: TextFeature = TextFeature.None,
    shadow: TextShadow? = null,
    lineSpace: Float = 0F,
    textAlign: TextAlign? = TextAlign.Left,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    // Reaches BasicText's paragraph-based overload. The selector and onTextLayout arguments pass
    // through just as they do for strings.
    BasicText(
        paragraph = paragraph,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        font = font,
        feature = feature,
        shadow = shadow,
        lineSpace = lineSpace,
        textAlign = textAlign,
        textStyle = textStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        selector = selector
    )
}
