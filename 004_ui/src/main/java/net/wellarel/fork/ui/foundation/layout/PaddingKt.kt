@file:JvmName("PaddingKt")

package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Leaves [paddingValues] around the content: the content gets the constraints less the padding,
 * and this layout is that much larger than the content. Negative padding throws when measured.
 */
@Stable
fun Modifier.padding(paddingValues: PaddingValues): Modifier {
    return this then PaddingValuesModifier(paddingValues)
}

@Stable
fun Modifier.padding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): Modifier {
    return padding(PaddingValuesImpl(left, top, right, bottom))
}
