/*
 * Renders a paragraph through BasicText and reports through onHover the index of the character
 * under the pointer, or -1 for none. The layout callback stores each new layout result in
 * remembered state, and the pointer-input loop reads it on every event. The hover flag and
 * callback go through rememberUpdatedState, so the loop always sees current values.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.isActive
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope
import net.wellarel.fork.ui.ui.modifier.input.pointerInput
import net.wellarel.fork.util.fork.InternalForkApi

@Composable
fun HoverableText(
    paragraph: Paragraph,
    onHover: (Int) -> Unit,
    modifier: Modifier = Modifier,
    ignoreHoverOnGap: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    val layoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }
    val ignoreHoverOnGapState = rememberUpdatedState(ignoreHoverOnGap)
    val onHoverState = rememberUpdatedState(onHover)
    // Keyed only on the remembered state holders, so the same block instance reaches pointerInput
    // across recompositions even when onHover or ignoreHoverOnGap change.
    val hoverBlock: suspend PointerInputScope.() -> Unit = remember(layoutResultState, ignoreHoverOnGapState, onHoverState) {
        {
            detectHoverOnText(
                layoutResultProvider = layoutResultState::value,
                ignoreHoverOnGapProvider = ignoreHoverOnGapState::value,
                onHoverProvider = onHoverState::value,
            )
        }
    }
    val hoverModifier = modifier.pointerInput(hoverBlock)
    // Stores the layout first so hover lookups use it, then forwards it to the caller's callback.
    val onLayout: (TextLayoutResult) -> Unit = remember(layoutResultState, onTextLayout) {
        {
            layoutResultState.value = it
            onTextLayout?.invoke(it)
        }
    }
    BasicText(
        paragraph = paragraph,
        modifier = hoverModifier,
        textStyle = textStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onLayout,
        selector = selector,
    )
}

@OptIn(InternalForkApi::class)
internal suspend fun PointerInputScope.detectHoverOnText(
    layoutResultProvider: () -> TextLayoutResult?,
    ignoreHoverOnGapProvider: () -> Boolean,
    onHoverProvider: () -> (Int) -> Unit,
) {
    receive {
        // Starting at -1 means the first event over a character fires onHover, while an early
        // uncaptured event fires nothing.
        var previousCharIndex = -1
        while (listenerContext.isActive) {
            val event = listen()
            // Events before the first layout are dropped and leave previousCharIndex unchanged.
            val result = layoutResultProvider() ?: continue
            // -1 means the pointer is not over any character
            val charIndex =
                if (event.isCaptured) {
                    // The flag is read on each event, so a changed value applies from the next
                    // event.
                    if (ignoreHoverOnGapProvider()) {
                        result.measuredParagraph.getCharIndexFromOffsetExactly(event.position)
                    } else {
                        result.measuredParagraph.getCharIndexFromOffsetApproximately(event.position)
                    }
                } else {
                    -1
                }
            // Only changes are reported: moving across index 3 three times, then to 4, gives two
            // calls.
            if (previousCharIndex != charIndex) {
                onHoverProvider()(charIndex)
                previousCharIndex = charIndex
            }
        }
    }
}
