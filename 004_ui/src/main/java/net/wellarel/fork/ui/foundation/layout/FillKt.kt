@file:JvmName("FillKt")

package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Makes the content as wide as the incoming maximum width allows. An unbounded width is left as
 * it is.
 */
@Stable
fun Modifier.fillMaxWidth(): Modifier {
    return this then FillModifier(LayoutOrientation.Option.Horizontal)
}

@Stable
fun Modifier.fillMaxHeight(): Modifier {
    return this then FillModifier(LayoutOrientation.Option.Vertical)
}

@Stable
fun Modifier.fillMaxSize(): Modifier {
    return this then FillModifier(LayoutOrientation.Option.Both)
}
