/*
 * Turns presses and drags on a scrollbar track into thumb jumps. Every pointer event is forwarded
 * to one suspending handler, which runs four coroutines side by side. Two of them emit drag and
 * press interactions into the current interaction source. The other two take the pointer position
 * from each drag callback, or from a press release, and centre the thumb there. The held press and
 * drag are kept in fields so that swapping the interaction source can cancel what was emitted on
 * the old one.
 */
package net.wellarel.fork.ui.preset

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.wellarel.fork.ui.foundation.input.detectDrag
import net.wellarel.fork.ui.foundation.input.detectPressRelease
import net.wellarel.fork.ui.foundation.input.interaction.DragInteraction
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.PressInteraction
import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitDragInteractions
import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitPressInteractions
import net.wellarel.fork.ui.foundation.input.interaction.tryEmitCancelOnDrag
import net.wellarel.fork.ui.foundation.input.interaction.tryEmitCancelOnPress
import net.wellarel.fork.ui.foundation.input.interrupt
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.util.MutationPriority

internal class ScrollbarTrackRelocatorModifierNode(
    orientation: LayoutOrientation,
    controller: ScrollbarController,
    interactionSource: MutableInteractionSource
) : BranchingModifierNode(), PointerInputModifierNode {
    var orientation: LayoutOrientation = orientation

    var controller: ScrollbarController = controller

    var interactionSource: MutableInteractionSource = interactionSource
        set(value) {
            // An unchanged source is skipped, so no spurious cancel is emitted.
            if (field == value) return

            // The cancels run on the outgoing source, before the field is replaced. The state
            // getter and setter are passed so the helper can read and update the held interaction.
            field.tryEmitCancelOnDrag(::dragState, ::dragState::set)
            field.tryEmitCancelOnPress(::pressState, ::pressState::set)

            field = value
        }

    private var pressState: PressInteraction.Press? = null

    private var dragState: DragInteraction.Start? = null

    /**
     * The child handler gets pointer events only through onPointerEvent below.
     */
    private val pointerInputHandler: SuspendingPointerInputModifierNode = branch {
        SuspendingPointerInputModifierNode {
            coroutineScope {
                launch {
                    // The source is passed as a property reference, so each emission reads
                    // whichever source is current at that moment.
                    detectAndEmitDragInteractions(
                        interactionSourceProvider = ::interactionSource,
                        stateProvider = ::dragState,
                        stateUpdater = ::dragState::set,
                        { TrackThumbInteractions.Thumb }
                    )
                }

                launch {
                    detectDrag { event ->
                        // Read now: the event goes back to window coordinates once dispatched.
                        val position = event.position
                        // The position was already captured above. Launching lets the detector
                        // carry on without waiting for the suspending relocate to finish.
                        launch {
                            relocate(position)
                        }
                    }
                }

                launch {
                    detectAndEmitPressInteractions(
                        interactionSourceProvider = ::interactionSource,
                        stateProvider = ::pressState,
                        stateUpdater = ::pressState::set,
                        { TrackThumbInteractions.Thumb }
                    )
                }

                launch {
                    // Only the release position moves the thumb. The press itself is reported
                    // through the interaction coroutine above.
                    detectPressRelease(
                        onRelease = { event ->
                            val position = event.position
                            launch {
                                relocate(position)
                            }
                        }
                    )
                }
            }
        }
    }

    // Centers the thumb on the given track position, interrupting any ongoing scroll first
    private suspend fun relocate(trackLocalPosition: FloatOffset) {
        with(controller) {
            // Example: with a vertical track, thumbSize 40 and a tap at y = 100, the target offset
            // is 100 - 20 = 80. The thumb then spans 80 to 120, centred on the tap.
            val thumbCenterOffset = thumbSize / 2

            val targetOffset = when (orientation) {
                LayoutOrientation.Vertical -> trackLocalPosition.y - thumbCenterOffset
                LayoutOrientation.Horizontal -> trackLocalPosition.x - thumbCenterOffset
            }

            // A scroll in progress is interrupted at user priority before the new offset is
            // written.
            if (scrollState.isScrolling) {
                scrollState.interrupt(MutationPriority.User)
            }
            offset = targetOffset
        }
    }

    /**
     * Every pass is handed unchanged to the branched handler.
     */
    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }
}
