/*
 * Represents focus as Focus events, each ended by an UnFocus that holds that same Focus, and
 * derives a Boolean Compose state from a stream of them. emitFocus emits a new Focus only when the
 * caller-held Focus is null. emitUnFocus and tryEmitUnFocus clear the held Focus and then emit an
 * UnFocus for it. The collector reports focus while any matching Focus is still open, and falls
 * back to false when its effect is cancelled.
 */
package net.wellarel.fork.ui.foundation.input.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import java.util.concurrent.CancellationException

sealed interface FocusInteraction : Interaction {
    class Focus(val label: Any?) : FocusInteraction

    class UnFocus(val focus: Focus) : FocusInteraction
}

@Composable
fun InteractionSource.collectFocusState(label: Any? = null): State<Boolean> {
    val focusState = remember { mutableStateOf(false) }

    LaunchedEffect(this, label) {
        // Removal is by instance, so an UnFocus whose Focus was never added here changes nothing;
        // the state is simply recomputed from what remains.
        val focuses = ArrayList<FocusInteraction.Focus>(2)

        try {
            this@collectFocusState
                .interactions
                .filterIsInstance<FocusInteraction>()
                .filter { interaction ->
                    if (label == null) {
                        true
                    } else {
                        // An UnFocus is filtered by the label of the Focus it ends, so both halves
                        // of a pair pass or fail the filter together.
                        val focus = when (interaction) {
                            is FocusInteraction.Focus -> { interaction }
                            is FocusInteraction.UnFocus -> { interaction.focus }
                        }

                        focus.label == label
                    }
                }
                .collect { interaction ->
                    if (interaction is FocusInteraction.Focus) {
                        focuses.add(interaction)
                    } else if (interaction is FocusInteraction.UnFocus) {
                        focuses.remove(interaction.focus)
                    }

                    focusState.value = focuses.isNotEmpty()
                }
        } catch (e: CancellationException) {
            // The remembered state outlives a restart of the effect when the source or label
            // changes, so it is reset here to avoid a stale true while the new effect starts with
            // an empty list.
            focusState.value = false
            throw e
        }
    }

    return focusState
}

suspend inline fun MutableInteractionSource.emitFocus(
    stateProvider: () -> FocusInteraction.Focus?,
    stateUpdater: (FocusInteraction.Focus?) -> Unit,
    labelProvider: () -> Any?
) {
    // If a Focus is already held, nothing is emitted and labelProvider is not called.
    if (stateProvider() == null) {
        FocusInteraction.Focus(
            label = labelProvider()
        ).also { focus ->
            stateUpdater(focus)
            emit(focus)
        }
    }
}

suspend inline fun MutableInteractionSource.emitUnFocus(
    stateProvider: () -> FocusInteraction.Focus?,
    stateUpdater: (FocusInteraction.Focus?) -> Unit
) {
    val oldFocus = stateProvider()
    if (oldFocus != null) {
        stateUpdater(null)
        emit(FocusInteraction.UnFocus(oldFocus))
    }
}

/**
 * Non-suspending counterpart of emitUnFocus that uses tryEmit, for callers that cannot suspend.
 */
inline fun MutableInteractionSource.tryEmitUnFocus(
    stateProvider: () -> FocusInteraction.Focus?,
    stateUpdater: (FocusInteraction.Focus?) -> Unit
) {
    val oldFocus = stateProvider()
    if (oldFocus != null) {
        stateUpdater(null)
        tryEmit(FocusInteraction.UnFocus(oldFocus))
    }
}
