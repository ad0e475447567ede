/*
 * Resolves each unset SpanStyle attribute to a concrete value: the text constants' default colour
 * and font, size 9, no features and the default shadow.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Stable

import net.minecraft.class_2960
import net.wellarel.fork.render.text.TextConstants
import net.wellarel.fork.util.common.Color

@Stable
val SpanStyle.colorOrDefault: Color
    get() = color.orElse(TextConstants.defaultFontColor)

@Stable
val SpanStyle.fontSizeOrDefault: Int
    get() = fontSize ?: 9

@Stable
val SpanStyle.fontOrDefault: class_2960
    get() = font ?: TextConstants.defaultFont

@Stable
val SpanStyle.featureOrDefault: TextFeature
    get() = feature.orElse(TextFeature.None)

@Stable
val SpanStyle.shadowOrDefault: TextShadow
    get() = shadow ?: TextShadow.Default
