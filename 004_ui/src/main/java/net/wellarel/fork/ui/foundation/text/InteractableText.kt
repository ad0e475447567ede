/*
 * Wraps BasicText with click and hover detection on its paragraph. Every layout pass stores its
 * TextLayoutResult in remembered state. Two pointerInput handlers read that state, the gap flags
 * and the callbacks through property getters, so they see current values without being rebuilt.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope
import net.wellarel.fork.ui.ui.modifier.input.pointerInput

@Composable
fun InteractableText(
    paragraph: Paragraph,
    onHover: (Int) -> Unit,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    ignoreHoverOnGap: Boolean = true,
    ignoreClickOnGap: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    selector: TextSelector? = null,
) {
    // Starts as null until BasicText first lays out; the detectors receive a getter rather than a
    // value, so they read whichever layout is newest.
    val layoutResultState = remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    // rememberUpdatedState gives state objects that keep their identity while their contents
    // follow the latest arguments, so the remember keys below stay equal and the pointer blocks
    // are not recreated on recomposition.
    val ignoreHoverOnGapState = rememberUpdatedState(ignoreHoverOnGap)
    val onHoverState = rememberUpdatedState(onHover)
    val ignoreClickOnGapState = rememberUpdatedState(ignoreClickOnGap)
    val onClickState = rememberUpdatedState(onClick)
    @Suppress("NAME_SHADOWING") val modifier = modifier
        .pointerInput(
            remember<suspend PointerInputScope.() -> Unit>(
                layoutResultState,
                ignoreClickOnGapState,
                onClickState,
            ) {
                {
                    // References such as onClickState::value are evaluated on each read, so a new
                    // onClick or flag takes effect inside the running gesture detector.
                    detectClickOnText(
                        layoutResultState::value,
                        ignoreClickOnGapState::value,
                        onClickState::value,
                    )
                }
            }
        )
        .pointerInput(
            remember<suspend PointerInputScope.() -> Unit>(
                layoutResultState,
                ignoreHoverOnGapState,
                onHoverState,
            ) {
                {
                    detectHoverOnText(
                        layoutResultState::value,
                        ignoreHoverOnGapState::value,
                        onHoverState::value,
                    )
                }
            }
        )
    // Keyed on onTextLayout, so a new caller callback yields a new lambda; the stored result must
    // be set before forwarding.
    val onLayout: (TextLayoutResult) -> Unit = remember(
        layoutResultState,
        onTextLayout,
    ) {
        { result: TextLayoutResult ->
            layoutResultState.value = result
            onTextLayout?.invoke(result)
        }
    }
    BasicText(
        paragraph = paragraph,
        modifier = modifier,
        textStyle = textStyle,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onLayout,
        selector = selector,
    )
}
