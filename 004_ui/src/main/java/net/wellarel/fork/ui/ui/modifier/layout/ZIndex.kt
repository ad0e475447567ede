/*
 * Appends a modifier that carries the given integer z-index for this layout.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
fun Modifier.zIndex(zIndex: Int): Modifier {
    return then(ZIndexModifier(zIndex))
}
