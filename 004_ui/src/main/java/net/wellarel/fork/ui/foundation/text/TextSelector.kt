package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberTextSelector(
    selectionStyle: TextSelectionStyle? = LocalTextSelectionStyle.current,
): TextSelector {
    return remember {
        TextSelectorImpl()
    }.also {
        // Reassigned on every recomposition so a changed style reaches the remembered selector.
        it.selectionStyle = selectionStyle
    }
}
