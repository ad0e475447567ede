package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

import net.wellarel.fork.ui.ui.draw.text.TextRange

/**
 * Lets the user select part of a text with the pointer and keys, and copy it.
 */
@Stable
interface TextSelector {
    /**
     * The selected range, from the lower index to the higher one.
     */
    var selection: TextRange

    var selectionStyle: TextSelectionStyle
}

@Composable
fun rememberTextSelector(
    selectionStyle: TextSelectionStyle = LocalTextSelectionStyle.current,
): TextSelector {
    return remember {
        TextSelectorImpl()
    }.also {
        // Reassigned on every recomposition so a changed style reaches the remembered selector.
        it.selectionStyle = selectionStyle
    }
}
