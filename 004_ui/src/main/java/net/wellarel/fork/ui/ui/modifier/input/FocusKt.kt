@file:JvmName("FocusKt")

package net.wellarel.fork.ui.ui.modifier.input

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Makes this node able to take focus.
 */
@Stable
fun Modifier.focusTarget(): Modifier {
    return then(FocusTargetModifier)
}

/**
 * Lets [focusRequester] focus the first focus target inside this node.
 */
@Stable
fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier {
    return then(DefaultFocusRequesterModifier(focusRequester))
}

/**
 * Calls [onLoseFocus] each time the focus target inside this node loses focus.
 */
@Stable
fun Modifier.onLoseFocus(onLoseFocus: () -> Unit): Modifier {
    return then(FocusLossModifier(onLoseFocus))
}
