/*
 * Internal conversions between this UI's types and native client types, each delegating to its
 * Impl counterpart. The Int conversion treats the receiver as an offset index into the
 * class_293.class_5596 values. The FocusMoveDirection conversions throw for values without a
 * mapping.
 */
package net.wellarel.fork.ui.scene.base

import net.minecraft.class_2583
import net.minecraft.class_293
import net.minecraft.class_8023
import net.minecraft.class_8028
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.draw.text.SpanStyle

/**
 * Returns true if and only if this key implies navigation (a.k.a.
 * focus traversal).
 */
internal val Key.impliesNavigation: Boolean
    get() = impliesNavigationImpl

internal fun Int.toNative(): class_293.class_5596 {
    return toNativeImpl()
}

internal fun SpanStyle.toNative(): class_2583 {
    return toNativeImpl()
}

internal fun FocusMoveDirection.toNative(): class_8023 {
    return toNativeImpl()
}

internal fun class_8028.toIntrinsic(): FocusMoveDirection {
    return toIntrinsicImpl()
}

internal fun class_8023.toIntrinsic(): FocusMoveDirection {
    return toIntrinsicImpl()
}
