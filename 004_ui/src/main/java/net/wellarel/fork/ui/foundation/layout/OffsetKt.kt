@file:JvmName("OffsetKt")

package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.IntOffset

/**
 * Moves the content by the offset that [offset] gives, without changing its size. The lambda runs
 * while placing, so state it reads moves the content without measuring it again.
 */
@Stable
fun Modifier.offset(offset: () -> IntOffset): Modifier {
    return this then OffsetModifier(offset)
}
