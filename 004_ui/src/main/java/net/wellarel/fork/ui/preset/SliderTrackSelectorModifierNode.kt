/*
 * Turns pointer presses and drags on a slider track into a thumb offset along the track, and
 * reports press and drag interactions for the thumb. One suspending pointer-input branch runs four
 * detectors side by side. Two of them emit drag and press interactions to the current interaction
 * source. The other two turn each touch position into an offset. onPointerEvent forwards every
 * event to that branch. Each conversion reads the current direction, thumb padding and thumb size,
 * and subclasses receive the result through emitValueFromOffset.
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
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.layout.isHorizontal
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize

internal sealed class SliderTrackSelectorModifierNode(
    val thumbSizeProvider: () -> IntSize,
    direction: LayoutDirection,
    interactionSource: MutableInteractionSource,
    thumbPadding: PaddingValues
) : BranchingModifierNode(), PointerInputModifierNode {

    var direction: LayoutDirection = direction

    var thumbPadding: PaddingValues = thumbPadding

    var interactionSource: MutableInteractionSource = interactionSource
        set(value) {
            // Assigning the same source returns early, so no cancel interactions are emitted.
            if (field == value) {
                return
            }

            // Cancel any ongoing interactions on the old source before switching
            field.tryEmitCancelOnDrag(::dragState, ::dragState::set)
            field.tryEmitCancelOnPress(::pressState, ::pressState::set)

            field = value
        }

    /**
     * Holds the drag start emitted for the gesture in progress, or null. It is shared between the
     * drag detector and the interactionSource setter.
     */
    private var dragState: DragInteraction.Start? = null

    /**
     * Holds the emitted press in progress, or null, on the same terms as dragState.
     */
    private var pressState: PressInteraction.Press? = null

    private val pointerInputHandler: SuspendingPointerInputModifierNode =
        branch {
            SuspendingPointerInputModifierNode {
                coroutineScope {
                    launch {
                        // The providers are property references, so each read sees the current
                        // source and state, even if the source is swapped during a gesture.
                        detectAndEmitDragInteractions(
                            interactionSourceProvider = ::interactionSource,
                            stateProvider = ::dragState,
                            stateUpdater = ::dragState::set,
                            labelProvider = { TrackThumbInteractions.Thumb }
                        )
                    }

                    launch {
                        detectDrag(onDrag = { moveEvent ->
                            emitValueFromSliderLocalPosition(scopeInfo.size, moveEvent.position)
                        })
                    }

                    launch {
                        detectAndEmitPressInteractions(
                            interactionSourceProvider = ::interactionSource,
                            stateProvider = ::pressState,
                            stateUpdater = ::pressState::set,
                            labelProvider = { TrackThumbInteractions.Thumb }
                        )
                    }

                    launch {
                        detectPressRelease(onPress = { tapEvent ->
                            emitValueFromSliderLocalPosition(scopeInfo.size, tapEvent.position)
                        })
                    }
                }
            }
        }

    /**
     * Example: horizontal, width 200, thumb width 20, left and right padding 10, x = 110. Then
     * offset = 110 - 10 - 10 = 90 and maxOffset = 200 - 10 - 20 - 10 = 160. With a horizontal
     * direction other than Right, offset becomes 160 - 90 = 70. Touches near the ends can fall
     * outside 0..maxOffset, because nothing here clamps them.
     */
    private fun emitValueFromSliderLocalPosition(sliderSize: IntSize, sliderLocalOffset: FloatOffset) {
        val thumbSize = thumbSizeProvider()

        // Copies the mutable properties into locals, so each calculation uses one set of values.
        val direction = direction
        val thumbPadding = thumbPadding

        var maxOffset = 0F
        var offset = 0F

        if (direction.isHorizontal) {
            val sliderWidth = sliderSize.width.toFloat()

            val x = sliderLocalOffset.x
            val thumbWidth = thumbSize.width.toFloat()
            val left = thumbPadding.calculateLeftPadding()
            val right = thumbPadding.calculateRightPadding()

            // Subtracting half the thumb centres the thumb under the pointer.
            offset = x - left - thumbWidth / 2
            maxOffset = sliderWidth - left - thumbWidth - right

            // Every horizontal direction except Right measures from the far edge.
            if (direction != LayoutDirection.Right) {
                offset = maxOffset - offset
            }
        } else {
            val sliderHeight = sliderSize.height.toFloat()

            val y = sliderLocalOffset.y
            val thumbHeight = thumbSize.height.toFloat()
            val top = thumbPadding.calculateTopPadding()
            val bottom = thumbPadding.calculateBottomPadding()

            offset = y - top - thumbHeight / 2
            maxOffset = sliderHeight - top - thumbHeight - bottom

            // Among vertical directions only Up is mirrored, so Down measures from the top.
            if (direction == LayoutDirection.Up) {
                offset = maxOffset - offset
            }
        }

        emitValueFromOffset(maxOffset, offset)
    }

    /**
     * offset is measured from the start of the usable track, and maxOffset is the length the thumb
     * can travel.
     */
    protected abstract fun emitValueFromOffset(maxOffset: Float, offset: Float)

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }

}
