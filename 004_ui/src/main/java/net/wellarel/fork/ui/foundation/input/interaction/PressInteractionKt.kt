/*
 * Turns press events into a Boolean pressed state, and emits those events from a caller-held slot
 * for the current press. The emit helpers read that slot through stateProvider and update it
 * through stateUpdater before emitting. As a result, a Press goes out only while the slot is
 * empty, and a Release or Cancel only while it holds one.
 */
@file:JvmName("PressInteractionKt")

package net.wellarel.fork.ui.foundation.input.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

@Composable
fun InteractionSource.collectPressState(label: Any? = null): State<Boolean> {
    val pressState = remember { mutableStateOf(false) }

    LaunchedEffect(this, label) {
        // Holds the presses still open; remove matches by identity, since Press keeps the default
        // equals.
        val pressList = ArrayList<PressInteraction.Press>(2)

        try {
            interactions
                .filterIsInstance<PressInteraction>()
                .filter {
                    // A null label accepts every event, while Release and Cancel are matched
                    // through the label of their Press.
                    label == null || when (it) {
                        is PressInteraction.Press -> it.label == label
                        is PressInteraction.Release -> it.press.label == label
                        is PressInteraction.Cancel -> it.press.label == label
                    }
                }
                .collect {
                    when (it) {
                        is PressInteraction.Press -> pressList.add(it)
                        is PressInteraction.Release -> pressList.remove(it.press)
                        is PressInteraction.Cancel -> pressList.remove(it.press)
                    }

                    // For example, two Presses followed by one Release leave one press open, so
                    // the state stays true.
                    pressState.value = pressList.isNotEmpty()
                }
        } catch (e: CancellationException) {
            // On cancellation, such as a new source or label, the state resets to false and the
            // exception is rethrown.
            pressState.value = false

            throw e
        }
    }

    return pressState
}

suspend inline fun MutableInteractionSource.emitPress(
    stateProvider: () -> PressInteraction.Press?,
    stateUpdater: (PressInteraction.Press?) -> Unit,
    labelProvider: () -> Any?
) {
    if (stateProvider() == null) {
        val press = PressInteraction.Press(labelProvider())

        // The slot is filled before emit suspends, so a repeat call made in the meantime emits
        // nothing.
        stateUpdater(press)
        emit(press)
    }
}

suspend inline fun MutableInteractionSource.emitRelease(
    stateProvider: () -> PressInteraction.Press?,
    stateUpdater: (PressInteraction.Press?) -> Unit
) {
    val press = stateProvider() ?: return

    stateUpdater(null)
    emit(PressInteraction.Release(press))
}

suspend inline fun MutableInteractionSource.emitCancelOnPress(
    stateProvider: () -> PressInteraction.Press?,
    stateUpdater: (PressInteraction.Press?) -> Unit
) {
    val press = stateProvider() ?: return

    stateUpdater(null)
    emit(PressInteraction.Cancel(press))
}

inline fun MutableInteractionSource.tryEmitCancelOnPress(
    stateProvider: () -> PressInteraction.Press?,
    stateUpdater: (PressInteraction.Press?) -> Unit
) {
    val press = stateProvider() ?: return

    stateUpdater(null)
    // This is the non-suspending counterpart, and the slot is cleared whatever tryEmit returns.
    tryEmit(PressInteraction.Cancel(press))
}
