/*
 * Implements the native conversions with fixed lookup tables and a cache of built styles. Each
 * distinct SpanStyle is converted once and reused until the scheduled cleaner empties the cache.
 * Focus directions convert through two maps, with class_8023 values dispatched by subtype first.
 */
package net.wellarel.fork.ui.scene.base

import net.minecraft.class_2583
import net.minecraft.class_293
import net.minecraft.class_8023
import net.minecraft.class_8028
import net.wellarel.fork.text.StyleBuilder
import net.wellarel.fork.ui.internal.util.RegularExecutor
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.draw.text.isSpecified
import net.wellarel.fork.ui.ui.draw.text.hasBold
import net.wellarel.fork.ui.ui.draw.text.hasItalic
import net.wellarel.fork.ui.ui.draw.text.hasUnderline
import net.wellarel.fork.ui.ui.draw.text.hasLineThrough
import net.wellarel.fork.ui.ui.draw.text.hasObfuscated

/**
 * This is registered when this file's top-level properties are first initialized, on first use of
 * any of its functions. The registered block empties the style cache each time the scheduler runs
 * it.
 */
private val CleanerTask: Unit = RegularExecutor.Scheduler.register {
    nativeSpanStyleMapping.clear()
}

private val NativeVertexModes: Array<class_293.class_5596> = class_293.class_5596.values()

private val nativeSpanStyleMapping: MutableMap<SpanStyle, class_2583> = mutableMapOf()

private val navigationKeys: List<Key> = listOf(Key.Left, Key.Right, Key.Up, Key.Down, Key.Tab)

private val nativeNavigationMapping: Map<FocusMoveDirection, class_8023> = mapOf(
    FocusMoveDirection.Next to class_8023.class_8026(true),
    FocusMoveDirection.Previous to class_8023.class_8026(false),
    FocusMoveDirection.Up to class_8023.class_8024(class_8028.field_41826),
    FocusMoveDirection.Down to class_8023.class_8024(class_8028.field_41827),
    FocusMoveDirection.Left to class_8023.class_8024(class_8028.field_41828),
    FocusMoveDirection.Right to class_8023.class_8024(class_8028.field_41829)
)

private val focusMoveDirectionMapping: Map<class_8028, FocusMoveDirection> = mapOf(
    class_8028.field_41826 to FocusMoveDirection.Up,
    class_8028.field_41827 to FocusMoveDirection.Down,
    class_8028.field_41828 to FocusMoveDirection.Left,
    class_8028.field_41829 to FocusMoveDirection.Right
)

internal val Key.impliesNavigationImpl: Boolean
    get() = this in navigationKeys

/**
 * Offsets the receiver by 4 before indexing: 0 gives values()[4] and -4 gives the first entry.
 * Anything below -4, or at least size - 4, throws ArrayIndexOutOfBoundsException.
 */
internal fun Int.toNativeImpl(): class_293.class_5596 {
    return NativeVertexModes[this + 4]
}

/**
 * The cache is keyed on SpanStyle equality, so equal styles share one built class_2583. Feature
 * flags are only ever set to true, and an unspecified feature leaves all five unset.
 */
internal fun SpanStyle.toNativeImpl(): class_2583 {
    return nativeSpanStyleMapping.getOrPut(this) {
        StyleBuilder().run {
            font = this@toNativeImpl.font
            color = this@toNativeImpl.color
            val feature = this@toNativeImpl.feature
            if (feature.isSpecified) {
                if (feature.hasBold) bold = true
                if (feature.hasItalic) italic = true
                if (feature.hasUnderline) underline = true
                if (feature.hasLineThrough) lineThrough = true
                if (feature.hasObfuscated) obfuscated = true
            }
            build()
        }
    }
}

/**
 * Throws NullPointerException for a direction missing from nativeNavigationMapping.
 */
internal fun FocusMoveDirection.toNativeImpl(): class_8023 {
    return nativeNavigationMapping[this]!!
}

internal fun class_8028.toIntrinsicImpl(): FocusMoveDirection {
    return focusMoveDirectionMapping[this]!!
}

/**
 * class_8026 maps to Next or Previous by its comp_1192 flag, and class_8024 maps by the class_8028
 * from comp_1191. Any other subtype converts whatever method_48231 returns.
 */
internal fun class_8023.toIntrinsicImpl(): FocusMoveDirection {
    return when (this) {
        is class_8023.class_8026 -> if (comp_1192()) FocusMoveDirection.Next else FocusMoveDirection.Previous
        is class_8023.class_8024 -> comp_1191().toIntrinsicImpl()
        else -> method_48231().toIntrinsicImpl()
    }
}
