/*
 * Tracks hover by pairing Enter and Exit interactions. collectHoverState collects a source's hover
 * interactions, keeps the Enters not yet closed, and reports true while any remain. The emit
 * helpers read and write a caller-held current Enter through the provider and updater lambdas. An
 * Enter is created only when none is held, and each exit clears it before sending the matching
 * Exit.
 */
package net.wellarel.fork.ui.foundation.input.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

sealed interface HoverInteraction : Interaction {
    class Enter(
        val label: Any? = null,
    ) : HoverInteraction

    /**
     * Exit holds the very Enter it closes; neither class overrides equals, so matching is by
     * identity.
     */
    class Exit(
        val enter: Enter,
    ) : HoverInteraction
}

@Composable
fun InteractionSource.collectHoverState(label: Any? = null): State<Boolean> {
    val hoverState = remember { mutableStateOf<Boolean>(false) }
    // A new source or label cancels the old collection, which resets the state, and then starts a
    // fresh one.
    LaunchedEffect(this, label) {
        val enters = ArrayList<HoverInteraction.Enter>(2)
        try {
            // A null label counts every hover interaction; otherwise an Exit is judged by its
            // Enter's label.
            interactions
                .filterIsInstance<HoverInteraction>()
                .filter { label == null || when (it) {
                    is HoverInteraction.Enter -> it
                    is HoverInteraction.Exit -> it.enter
                }.label == label }
                .collect { interaction ->
                    when (interaction) {
                        is HoverInteraction.Enter -> enters.add(interaction)
                        is HoverInteraction.Exit -> enters.remove(interaction.enter)
                    }
                    // For example, two Enters and one Exit leave one entry, so the state stays
                    // true.
                    hoverState.value = enters.isNotEmpty()
                }
        } catch (e: CancellationException) {
            // Open Enters can no longer be closed here, so hover is cleared; rethrowing keeps
            // cancellation working.
            hoverState.value = false
            throw e
        }
    }
    return hoverState
}

// Emits hover interactions while keeping the caller's current Enter in sync

suspend fun MutableInteractionSource.emitEnter(
    stateProvider: () -> HoverInteraction.Enter?,
    stateUpdater: (HoverInteraction.Enter?) -> Unit,
    labelProvider: () -> Any?,
) {
    if (stateProvider() == null) {
        val enter = HoverInteraction.Enter(labelProvider())
        stateUpdater(enter)
        emit(enter)
    }
}

suspend fun MutableInteractionSource.emitExit(
    stateProvider: () -> HoverInteraction.Enter?,
    stateUpdater: (HoverInteraction.Enter?) -> Unit,
) {
    val enter = stateProvider() ?: return
    stateUpdater(null)
    emit(HoverInteraction.Exit(enter))
}

/**
 * Non-suspending variant for callers that cannot suspend.
 */
fun MutableInteractionSource.tryEmitExit(
    stateProvider: () -> HoverInteraction.Enter?,
    stateUpdater: (HoverInteraction.Enter?) -> Unit,
) {
    val enter = stateProvider() ?: return
    stateUpdater(null)
    tryEmit(HoverInteraction.Exit(enter))
}
