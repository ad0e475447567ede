/*
 * Represents drag gestures as Start events, each ended by a Stop or Cancel event that holds that
 * same Start, and turns a stream of these events into a Boolean Compose state. The emit helpers
 * keep at most one current Start in caller-owned storage, read through stateProvider and written
 * through stateUpdater. A new Start is created and emitted only when none is held, and ending a
 * drag clears the held Start before the end event is emitted.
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

sealed interface DragInteraction : Interaction {
    class Start(val label: Any?) : DragInteraction

    /**
     * Stop and Cancel end the exact Start instance they carry.
     */
    class Stop(val start: Start) : DragInteraction

    class Cancel(val start: Start) : DragInteraction
}

@Composable
fun InteractionSource.collectDragState(label: Any? = null): State<Boolean> {
    val dragState = remember { mutableStateOf(false) }
    LaunchedEffect(this, label) {
        // Holds the Starts that have not yet ended, and Stop and Cancel remove them by instance,
        // so overlapping drags keep the state true until the last one ends. For example, Start A,
        // then Start B, then Stop A leaves [B], so the state stays true.
        val starts = ArrayList<DragInteraction.Start>(2)
        try {
            interactions
                .filterIsInstance<DragInteraction>()
                .filter { interaction ->
                    label == null || when (interaction) {
                        is DragInteraction.Start -> interaction
                        is DragInteraction.Stop -> interaction.start
                        is DragInteraction.Cancel -> interaction.start
                    }.label == label
                }
                .collect { interaction ->
                    when (interaction) {
                        is DragInteraction.Start -> starts.add(interaction)
                        is DragInteraction.Stop -> starts.remove(interaction.start)
                        is DragInteraction.Cancel -> starts.remove(interaction.start)
                    }
                    dragState.value = starts.isNotEmpty()
                }
        } catch (e: CancellationException) {
            // Reset the state when the collection is cancelled
            dragState.value = false
            // Rethrowing lets the coroutine finish cancelling instead of swallowing the
            // cancellation.
            throw e
        }
    }
    return dragState
}

suspend fun MutableInteractionSource.emitStart(
    stateProvider: () -> DragInteraction.Start?,
    stateUpdater: (DragInteraction.Start?) -> Unit,
    labelProvider: () -> Any?
) {
    stateProvider() ?: run {
        with(DragInteraction.Start(labelProvider())) {
            stateUpdater(this)
            emit(this)
        }
    }
}

suspend fun MutableInteractionSource.emitStop(
    stateProvider: () -> DragInteraction.Start?,
    stateUpdater: (DragInteraction.Start?) -> Unit
) {
    val start = stateProvider() ?: return
    DragInteraction.Stop(start).also {
        stateUpdater(null)
        emit(it)
    }
}

suspend fun MutableInteractionSource.emitCancelOnDrag(
    stateProvider: () -> DragInteraction.Start?,
    stateUpdater: (DragInteraction.Start?) -> Unit
) {
    val start = stateProvider() ?: return
    DragInteraction.Cancel(start).also {
        stateUpdater(null)
        emit(it)
    }
}

/**
 * Non-suspending variant of emitCancelOnDrag for callers outside a coroutine; it uses tryEmit
 * instead of emit.
 */
fun MutableInteractionSource.tryEmitCancelOnDrag(
    stateProvider: () -> DragInteraction.Start?,
    stateUpdater: (DragInteraction.Start?) -> Unit
) {
    val start = stateProvider() ?: return
    DragInteraction.Cancel(start).also {
        stateUpdater(null)
        tryEmit(it)
    }
}
