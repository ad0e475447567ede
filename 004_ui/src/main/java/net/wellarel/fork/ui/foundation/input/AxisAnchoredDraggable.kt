/*
 * Adds a pointer modifier that drags an AxisAnchoredDragState along its axis and settles it on an
 * anchor on release. The element creates or updates a node. The node runs two pointer coroutines
 * in one branched input node: one reports DragInteraction events to the interaction source, and
 * the other feeds moves to the state. A drag start launches a job that holds the state's drag at
 * user priority. Each move goes to dragBy while the speed of the latest move is recorded. A stop
 * or cancel ends the hold and then settles with that speed.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import net.wellarel.fork.ui.foundation.input.interaction.DragInteraction
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitDragInteractions
import net.wellarel.fork.ui.foundation.input.interaction.tryEmitCancelOnDrag
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.util.MutationPriority

/**
 * Drags [state] along its axis with the pointer and settles it on an anchor when the pointer is
 * released. [DragInteraction]s with [label] go to [interactionSource].
 */
@Stable
public fun Modifier.axisAnchoredDraggable(
    state: AxisAnchoredDragState<*>,
    interactionSource: MutableInteractionSource? = null,
    label: Any? = null,
): Modifier = this then AxisAnchoredDraggableModifier(state, interactionSource, label)

private data class AxisAnchoredDraggableModifier(
    val state: AxisAnchoredDragState<*>,
    val interactionSource: MutableInteractionSource?,
    val label: Any?,
) : ModifierNodeElement<AxisAnchoredDraggableModifierNode>() {
    override fun create(): AxisAnchoredDraggableModifierNode =
        AxisAnchoredDraggableModifierNode(state, interactionSource, label)

    override fun update(node: AxisAnchoredDraggableModifierNode) {
        node.state = state
        node.interactionSource = interactionSource
        node.label = label
    }

    // Only the label is exposed for inspection; the state and the interaction source are not.
    override fun InspectInfo.inspect() {
        this["label"] = label
    }
}

private class AxisAnchoredDraggableModifierNode(
    var state: AxisAnchoredDragState<*>,
    interactionSource: MutableInteractionSource?,
    label: Any?,
) : BranchingModifierNode(), PointerInputModifierNode {
    var interactionSource: MutableInteractionSource? = interactionSource
        set(value) {
            if (field == value) return
            // The old source gets the current drag interaction to cancel before the switch, so
            // later events go only to the new source.
            field?.tryEmitCancelOnDrag(::dragInteraction, ::dragInteraction::set)
            field = value
        }

    var label: Any? = label
        set(value) {
            if (field == value) return
            // A new label first ends the open interaction on the current source, because later
            // events carry the new label.
            interactionSource?.tryEmitCancelOnDrag(::dragInteraction, ::dragInteraction::set)
            field = value
        }

    // Start currently emitted to the interaction source, if any.
    private var dragInteraction: DragInteraction.Start? = null

    // Holds the state's drag while the pointer drags, so isDragging stays true and a running
    // settle is cancelled.
    private var dragJob: Job? = null

    /**
     * Time of the previous move or drag start, used to turn each move's offset into a speed.
     */
    private var lastMoveNanos: Long = 0L

    /**
     * Speed of the most recent move. A move of 6 units made 0.02 seconds after the previous one
     * gives 300 units per second.
     */
    private var velocity: FloatOffset = FloatOffset.Zero

    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            coroutineScope {
                launch {
                    detectAndEmitDragInteractions(
                        this@AxisAnchoredDraggableModifierNode::interactionSource,
                        ::dragInteraction,
                        ::dragInteraction::set,
                        this@AxisAnchoredDraggableModifierNode::label
                    )
                }
                launch {
                    // Stop and cancel both settle. The two values that onStop passes are unused,
                    // and the velocity measured from the moves is used instead.
                    detectDrag(
                        onStart = { startDrag() },
                        onStop = { _, _ -> stopDrag() },
                        onCancel = { stopDrag() },
                        onDrag = { moveEvent ->
                            val now = System.nanoTime()
                            val seconds = (now - lastMoveNanos) / 1_000_000_000F
                            // The speed of the last move, in units per second, becomes the
                            // settle's initial velocity.
                            velocity = if (seconds > 0F) moveEvent.offset / seconds else FloatOffset.Zero
                            lastMoveNanos = now
                            state.dragBy(moveEvent.offset)
                        },
                    )
                }
            }
        }
    }

    private fun startDrag() {
        // Any hold left over from an earlier drag is cancelled, so at most one hold runs.
        dragJob?.cancel()
        lastMoveNanos = System.nanoTime()
        velocity = FloatOffset.Zero
        // UNDISPATCHED starts the held drag within this call instead of waiting for a later
        // dispatch.
        dragJob = nodeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            state.drag(MutationPriority.User) { awaitCancellation() }
        }
    }

    /**
     * Both a release and a cancelled drag settle, so the state never rests between anchors. The
     * settle waits until the held drag has ended, as it could not interrupt the user's priority.
     */
    private fun stopDrag() {
        val holdJob = dragJob
        dragJob = null
        // The velocity is copied now, because a new drag may reset the field before the launched
        // settle runs.
        val velocity = velocity
        nodeScope.launch {
            holdJob?.cancelAndJoin()
            state.onStop(this, velocity)
        }
    }

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        // Events go to the branched pointer input node, which runs both detectors.
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }

    override fun onDetach() {
        // On detach, any open drag interaction is cancelled so the source is not left holding it.
        interactionSource?.tryEmitCancelOnDrag(::dragInteraction, ::dragInteraction::set)
    }
}
