package net.wellarel.fork.ui.ui.modifier.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.LayoutInfo

/**
 * Calls [callback] each time the layout is placed.
 */
@Stable
fun Modifier.onPlaced(callback: (LayoutInfo) -> Unit): Modifier {
    return then(PlacementCallbackModifier(callback))
}

/**
 * Calls [callback] after each layout pass of the owner in which the layout was placed, when every
 * position in the tree is final.
 */
@Stable
fun Modifier.onGloballyPlaced(callback: (LayoutInfo) -> Unit): Modifier {
    return then(GlobalPlacementCallbackModifier(callback))
}
