/*
 * Draws a paragraph through BasicText and reports the character index under a pointer release to
 * onClick. Each layout pass stores its result in a remembered holder, which the pointer handler
 * reads only at release time. The gap flag and the callback pass through updated state, so the
 * pointer block stays the same object across recompositions. Releases that come before the first
 * layout are dropped.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.foundation.input.detectPressRelease
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope
import net.wellarel.fork.ui.ui.modifier.input.pointerInput

@Composable
fun ClickableText(
    paragraph: Paragraph,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    ignoreClickOnGap: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    val layoutResultHolder = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Updated state lets the running pointer coroutine see the newest flag and callback without
    // restarting.
    val ignoreClickOnGapState = rememberUpdatedState(ignoreClickOnGap)
    val onClickState = rememberUpdatedState(onClick)
    // The keys are remembered objects that keep their identity, so pointerInput keeps one block
    // and does not restart its detection on every recomposition.
    val block = remember<suspend PointerInputScope.() -> Unit>(layoutResultHolder, ignoreClickOnGapState, onClickState) {
        {
            detectClickOnText(
                layoutResultProvider = { layoutResultHolder.value },
                ignoreClickOnGapProvider = { ignoreClickOnGapState.value },
                onClickProvider = { onClickState.value },
            )
        }
    }
    val textModifier = modifier.pointerInput(block)
    // Stores each layout for hit-testing before forwarding it to the caller's optional callback.
    val onTextLayoutInterceptor = remember<(TextLayoutResult) -> Unit>(layoutResultHolder, onTextLayout) {
        { layoutResult: TextLayoutResult ->
            layoutResultHolder.value = layoutResult
            onTextLayout?.invoke(layoutResult)
        }
    }
    BasicText(
        paragraph,
        textModifier,
        textStyle,
        overflow,
        softWrap,
        maxLines,
        onTextLayoutInterceptor,
        selector,
    )
}

suspend fun PointerInputScope.detectClickOnText(
    layoutResultProvider: () -> TextLayoutResult?,
    ignoreClickOnGapProvider: () -> Boolean,
    onClickProvider: () -> (index: Int) -> Unit,
) {
    detectPressRelease(
        onRelease = { event ->
            // No layout yet, nothing to hit-test against
            val result = layoutResultProvider() ?: return@detectPressRelease
            val charIndex = if (ignoreClickOnGapProvider()) {
                result.measuredParagraph.getCharIndexFromOffsetExactly(event.position)
            } else {
                result.measuredParagraph.getCharIndexFromOffsetApproximately(event.position)
            }
            val onClick = onClickProvider()
            onClick(charIndex)
        },
    )
}
