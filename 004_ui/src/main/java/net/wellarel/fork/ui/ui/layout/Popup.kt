/*
 * Shows composable content in a separate owner layered above the window, positioned relative to
 * where a zero-size placeholder lands in the caller's layout. The placeholder's onPlaced callback
 * writes its window bounds into shared state. The popup's own measure result reads that state
 * during placement and passes it to the positioner, along with the window size and the content
 * size. The owner is created, attached and given its content once. It is detached and disposed
 * when this composable leaves composition.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

import kotlinx.coroutines.isActive

import net.wellarel.fork.ui.internal.GlobalUIContext
import net.wellarel.fork.ui.ui.context.LocalOwnerContainer
import net.wellarel.fork.ui.ui.context.LocalPointerService
import net.wellarel.fork.ui.ui.context.LocalWindowInfo
import net.wellarel.fork.ui.ui.context.UIContext
import net.wellarel.fork.ui.ui.context.pointer.MouseButton
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.context.pointer.PointerTapEvent
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.pointerInput
import net.wellarel.fork.ui.ui.modifier.layout.onPlaced
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.boundsInWindow
import net.wellarel.fork.ui.ui.unit.IntSize

@Composable
fun Popup(
    positioner: PopupPositioner,
    context: UIContext,
    shouldReceiveEvents: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The owner's content lambda is built only once, so it reads the positioner through this state
    // to see the value from the latest recomposition.
    val currentPositioner by rememberUpdatedState(positioner)

    // Same reason as the positioner: the once-built Layout gets the newest content lambda through
    // this state.
    val currentContent by rememberUpdatedState(content)

    // Stays Rect.zero until the placeholder is first placed; placement reads it, so the popup
    // follows the anchor's window bounds.
    val parentBounds = remember { mutableStateOf(Rect.zero) }

    // Keyed on a remembered state object, so the lambda is built once and the onPlaced modifier
    // stays the same across recompositions.
    val onPlaced = remember(parentBounds) {
        { info: LayoutInfo ->
            parentBounds.value = info.boundsInWindow(true)
        }
    }

    Layout(
        modifier = Modifier.onPlaced(onPlaced),
        measurePolicy = PopupPlaceholderMeasurePolicy,
    )

    val pointerService = LocalPointerService.current

    val ownerContainer = LocalOwnerContainer.current

    // Built once per composition; later values of shouldReceiveEvents, context or ownerContainer
    // do not reach this owner.
    val popupOwner = remember {
        PopupOwner(
            parent = GlobalUIContext.recomposer,
            ownerContainer = ownerContainer,
            shouldReceiveEvents = shouldReceiveEvents,
            uiContext = context,
        ).also { owner ->
            ownerContainer.attach(owner)
            owner.setContent {
                val info = LocalWindowInfo.current

                // With no window info, the positioner is given a zero window size.
                val windowSize = info?.size ?: IntSize.Zero

                // Placement reads this state when it runs, so it sees the current window size
                // rather than the one captured at measure time.
                val windowSizeRemembered = rememberUpdatedState(windowSize)

                Layout(
                    content = currentContent,
                    modifier = Modifier.pointerInput {
                        receive {
                            // A left press outside the popup that nothing captured closes it
                            while (listenerContext.isActive) {
                                val event = listen(PointerEventPass.Out)
                                if (event is PointerTapEvent
                                    && event.button == MouseButton.Left
                                    && event.isPressed
                                    && !event.isCaptured
                                ) {
                                    context.exit()
                                }
                            }
                        }
                    },
                ) { measurables, constraints ->
                    var maxWidth = 0
                    // Width and height are maxima taken separately across children, so children of
                    // 100x20 and 40x60 give a 100x60 content size.
                    var maxHeight = 0

                    // Each child is measured with the same, unchanged constraints.
                    val placeables = measurables.map { measurable ->
                        val placeable = measurable.measure(constraints)
                        maxWidth = maxOf(maxWidth, placeable.width)
                        maxHeight = maxOf(maxHeight, placeable.height)
                        placeable
                    }

                    val contentSize = IntSize(maxWidth, maxHeight)

                    object : MeasureResult {
                        override val width: Int = maxWidth

                        override val height: Int = maxHeight

                        override fun placement() {
                            val targetBounds = parentBounds.value

                            val windowSize = windowSizeRemembered.value

                            val popupPosition = currentPositioner
                                .calculatePopupPosition(targetBounds, windowSize, contentSize)

                            // Every child is placed at the same position, so they stack on one
                            // another.
                            placeables.forEach { placeable ->
                                with(Placeable.PlacementScope) {
                                    placeable.place(popupPosition)
                                }
                            }
                        }
                    }
                }
            }

            // Paired with popIcon in onDispose under the same captured condition, so each push is
            // matched by one pop.
            if (!shouldReceiveEvents && pointerService != null) {
                pointerService.pushIcon(PointerIcon.Default)
            }
        }
    }

    // Keyed on Unit, so cleanup runs only when Popup leaves composition: the icon is popped first,
    // then the owner is detached and disposed.
    DisposableEffect(Unit) {
        onDispose {
            if (!shouldReceiveEvents && pointerService != null) {
                pointerService.popIcon()
            }
            ownerContainer.detach(popupOwner)
            popupOwner.dispose()
        }
    }
}

/**
 * Ignores its children and reports 0x0, so the anchor takes no space but is still placed, which
 * fires onPlaced.
 */
private val PopupPlaceholderMeasurePolicy = object : MeasurePolicy {
    override fun measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult = PopupPlaceholderMeasureResult
}

/**
 * One shared result with no placement work, reused by every measure of the placeholder.
 */
private val PopupPlaceholderMeasureResult = MeasureResult(width = 0, height = 0, placement = emptyPlacement)
