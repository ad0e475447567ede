/*
 * Wraps content in a box that shows a tooltip popup while the pointer hovers over it. The pointer
 * handler reacts to enter and exit: enter launches a delayed job that sets a shared visibility
 * flag, exit cancels that job and clears the flag. The box reads the flag and adds a Popup only
 * while it is true.
 */
package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellarel.fork.ui.foundation.input.detectEnterExit
import net.wellarel.fork.ui.foundation.layout.popup.rememberPointerPopupPositioner
import net.wellarel.fork.ui.ui.context.UIContext
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Popup
import net.wellarel.fork.ui.ui.layout.PopupPositioner
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope
import net.wellarel.fork.ui.ui.modifier.input.pointerInput

@Composable
fun BasicTooltipArea(
    tooltip: @Composable () -> Unit,
    context: UIContext,
    modifier: Modifier = Modifier,
    positioner: PopupPositioner = rememberPointerPopupPositioner(),
    delayMillis: Long = 0L,
    content: @Composable () -> Unit
) {
    // Read during composition, so writes from the pointer handler recompose the box and add or
    // remove the popup.
    val isVisibleState = remember { mutableStateOf(false) }

    // Pending show job, kept so a re-entry or exit can cancel it; null when nothing is pending.
    val visibilityJobState = remember { mutableStateOf<Job?>(null) }

    // Shows the tooltip after the pointer has stayed inside for delayMillis, hides it on exit
    val pointerInputHandler = remember<suspend PointerInputScope.() -> Unit>(
        visibilityJobState,
        delayMillis,
        isVisibleState
    ) {
        {
            // Gives launch a scope tied to the handler, so pending delays are cancelled along with
            // it.
            coroutineScope {
                detectEnterExit(
                    onEnter = {
                        visibilityJobState.value?.cancel()
                        visibilityJobState.value = launch {
                            // An exit before the delay ends cancels this job, so the tooltip never
                            // appears for brief hovers.
                            delay(delayMillis)
                            isVisibleState.value = true
                        }
                    },
                    onExit = {
                        visibilityJobState.value?.cancel()
                        visibilityJobState.value = null
                        isVisibleState.value = false
                    }
                )
            }
        }
    }

    Box(
        modifier = modifier.pointerInput(pointerInputHandler),
        contentAlignment = Alignment.TopLeft,
        propagateMinConstraints = false
    ) {
        content()
        if (isVisibleState.value) {
            Popup(
                positioner = positioner,
                context = context,
                content = tooltip
            )
        }
    }
}
