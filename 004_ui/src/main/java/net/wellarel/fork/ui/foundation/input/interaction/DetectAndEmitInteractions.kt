/*
 * Turns pointer gestures (hover enter/exit, press/release and drag) into interaction emissions on
 * a MutableInteractionSource. Each function runs one detector inside coroutineScope. Suspending
 * emissions are launched as child coroutines from the detector callbacks, while cancel callbacks
 * call the try-emit variants directly. The current interaction lives with the caller and is passed
 * to every emit helper through stateProvider and stateUpdater. All providers are called when an
 * event fires, so a source that is null at that moment skips the emission.
 */
package net.wellarel.fork.ui.foundation.input.interaction

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.wellarel.fork.ui.foundation.input.detectDrag
import net.wellarel.fork.ui.foundation.input.detectEnterExit
import net.wellarel.fork.ui.foundation.input.detectPressRelease
import net.wellarel.fork.ui.ui.context.pointer.MouseButton
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope

/**
 * One shared default lambda, so every call without a label reuses it; it yields no label.
 */
private val NullLabelProvider: () -> Any? = { null }

suspend fun PointerInputScope.detectAndEmitHoverInteractions(
    interactionSourceProvider: () -> MutableInteractionSource?,
    stateProvider: () -> HoverInteraction.Enter?,
    stateUpdater: (HoverInteraction.Enter?) -> Unit,
    labelProvider: () -> Any? = NullLabelProvider
) {
    // Launched emissions become children of this scope, so the function waits for them before
    // returning, and cancelling it also cancels them.
    coroutineScope {
        detectEnterExit(
            onEnter = {
                launch {
                    // The source is read when the pointer enters, not when the detector starts, so
                    // a swapped or removed source takes effect; if it is null, nothing is emitted.
                    val effectInteractionSource = interactionSourceProvider() ?: return@launch

                    // Exit and Enter run in one coroutine, so any earlier hover state is handled
                    // before the new Enter, in that order.
                    effectInteractionSource.emitExit(stateProvider, stateUpdater)
                    effectInteractionSource.emitEnter(stateProvider, stateUpdater, labelProvider)
                }
            },
            onCancel = {
                val effectInteractionSource = interactionSourceProvider()
                if (effectInteractionSource != null) {
                    // Called directly rather than in a launched coroutine, which is why the try
                    // variant is used here.
                    effectInteractionSource.tryEmitExit(stateProvider, stateUpdater)
                }
            },
            onExit = {
                launch {
                    // If the source is null, the exit is dropped and the stored state stays
                    // unchanged.
                    val effectInteractionSource = interactionSourceProvider()
                    if (effectInteractionSource != null) {
                        effectInteractionSource.emitExit(stateProvider, stateUpdater)
                    }
                }
            }
        )
    }
}

suspend fun PointerInputScope.detectAndEmitPressInteractions(
    interactionSourceProvider: () -> MutableInteractionSource?,
    stateProvider: () -> PressInteraction.Press?,
    stateUpdater: (PressInteraction.Press?) -> Unit,
    labelProvider: () -> Any? = NullLabelProvider,
    button: MouseButton = MouseButton.Left,
    shouldAutoConsume: Boolean = false
) {
    coroutineScope {
        detectPressRelease(
            button = button,
            shouldAutoConsume = shouldAutoConsume,
            onPress = {
                launch {
                    // As with hover, a null source at press time skips both emissions.
                    val effectInteractionSource = interactionSourceProvider() ?: return@launch

                    // Any earlier press is cancelled before the new Press is emitted, keeping the
                    // order within this coroutine.
                    effectInteractionSource.emitCancelOnPress(stateProvider, stateUpdater)
                    effectInteractionSource.emitPress(stateProvider, stateUpdater, labelProvider)
                }
            },
            onCancel = {
                val effectInteractionSource = interactionSourceProvider()
                if (effectInteractionSource != null) {
                    effectInteractionSource.tryEmitCancelOnPress(stateProvider, stateUpdater)
                }
            },
            onRelease = {
                launch {
                    val effectInteractionSource = interactionSourceProvider()
                    if (effectInteractionSource != null) {
                        // The release goes to whatever source the provider returns now, which may
                        // differ from the one that received the Press.
                        effectInteractionSource.emitRelease(stateProvider, stateUpdater)
                    }
                }
            }
        )
    }
}

suspend fun PointerInputScope.detectAndEmitDragInteractions(
    interactionSourceProvider: () -> MutableInteractionSource?,
    stateProvider: () -> DragInteraction.Start?,
    stateUpdater: (DragInteraction.Start?) -> Unit,
    labelProvider: () -> Any? = NullLabelProvider,
    button: MouseButton = MouseButton.Left,
    shouldAutoConsume: Boolean = false
) {
    coroutineScope {
        detectDrag(
            button = button,
            shouldAutoConsume = shouldAutoConsume,
            onStart = {
                launch {
                    val effectInteractionSource = interactionSourceProvider() ?: return@launch

                    effectInteractionSource.emitCancelOnDrag(stateProvider, stateUpdater)
                    effectInteractionSource.emitStart(stateProvider, stateUpdater, labelProvider)
                }
            },
            onStop = { _, _ ->
                launch {
                    val effectInteractionSource = interactionSourceProvider()
                    if (effectInteractionSource != null) {
                        effectInteractionSource.emitStop(stateProvider, stateUpdater)
                    }
                }
            },
            onCancel = {
                val effectInteractionSource = interactionSourceProvider()
                if (effectInteractionSource != null) {
                    // Like press cancel, this runs directly with the try variant, without a
                    // launched coroutine.
                    effectInteractionSource.tryEmitCancelOnDrag(stateProvider, stateUpdater)
                }
            }
        )
    }
}
