/*
 * Turns the raw pointer event stream of a PointerInputScope into higher-level gestures: any
 * captured event, entering and leaving capture, a press and release of a button, a drag, and a
 * scroll. Each detector runs inside receive and loops on listen. It keeps its gesture state, such
 * as pressed, captured, the saved press and the last move, in locals of that block. The detectors
 * that wait for a gesture to begin listen on PointerEventPass.Out, while later steps use listen's
 * default pass. When listenerContext is no longer active a detector returns or throws
 * CancellationException, and a catch block that sees a gesture still in progress calls onCancel
 * before rethrowing.
 */
package net.wellarel.fork.ui.foundation.input

import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.isActive
import net.wellarel.fork.ui.ui.context.pointer.MouseButton
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerMoveEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerScrollEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerTapEvent
import net.wellarel.fork.ui.ui.context.pointer.isReleased
import net.wellarel.fork.ui.ui.context.pointer.isUnconsumed
import net.wellarel.fork.ui.ui.modifier.input.PointerInputScope
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Shared no-op defaults for optional callbacks, so callers pass only the callbacks they need.
 */
private val Noop0: () -> Unit = {}

private val Noop1: (PointerEvent) -> Unit = {}

private val Noop2: (PointerEvent, PointerEvent) -> Unit = { _, _ -> }

/**
 * A utility method for developer to easily detect pointer event inside the scope of [PointerInputScope].
 */
suspend fun PointerInputScope.detect(onEvent: (PointerEvent) -> Unit) {
    // Calls onEvent once for each event that reports isCaptured and skips all other events. If the
    // context turns inactive between events, receive returns normally; if it turns inactive while
    // the inner loop is still waiting, a CancellationException is thrown instead.
    receive {
        while (true) {
            if (!listenerContext.isActive) {
                return@receive
            }
            while (true) {
                if (!listenerContext.isActive) {
                    throw CancellationException("This listener was cancelled")
                }
                val event = listen(pass = PointerEventPass.Out)
                if (event.isCaptured) {
                    onEvent(event)
                    break
                }
            }
        }
    }
}

/**
 * Reports changes of isCaptured from one event to the next. onEnter fires when it turns from false
 * to true, and onExit fires when it turns back. A run of captured events fires onEnter only once.
 */
suspend fun PointerInputScope.detectEnterExit(
    onEnter: (PointerEvent) -> Unit = Noop1,
    onCancel: () -> Unit = Noop0,
    onExit: (PointerEvent) -> Unit = Noop1,
) {
    receive {
        var captured = false
        try {
            while (true) {
                if (!listenerContext.isActive) {
                    return@receive
                }
                val event = listen()
                val wasCaptured = captured
                captured = event.isCaptured
                if (captured && !wasCaptured) {
                    onEnter(event)
                }
                if (!captured && wasCaptured) {
                    onExit(event)
                }
            }
        } catch (e: CancellationException) {
            // If the listener is cancelled while still captured, onCancel takes the place of
            // onExit, so a caller that saw onEnter still gets a closing call before the exception
            // is rethrown.
            if (captured) {
                onCancel()
            }
            throw e
        }
    }
}

/**
 * Tracks one press of button at a time. It waits for a captured, unconsumed press, then for the
 * matching release or a cancelling event, and then starts waiting again.
 */
suspend fun PointerInputScope.detectPressRelease(
    button: MouseButton = MouseButton.Left,
    shouldAutoConsume: Boolean = true,
    onPress: (PointerTapEvent) -> Unit = Noop1,
    onCancel: () -> Unit = Noop0,
    onRelease: (PointerTapEvent) -> Unit = Noop1,
) {
    receive {
        var pressed = false
        try {
            while (true) {
                if (!listenerContext.isActive) {
                    return@receive
                }
                while (true) {
                    if (!listenerContext.isActive) {
                        throw CancellationException("This listener was cancelled")
                    }
                    val event = listen(pass = PointerEventPass.Out)
                    // Requiring isUnconsumed lets an earlier consumer of the press keep this
                    // detector from starting. Auto-consume marks the press, so any other detector
                    // checking isUnconsumed skips it.
                    if (
                        event is PointerTapEvent &&
                        button == event.button &&
                        event.isPressed &&
                        event.isCaptured &&
                        event.isUnconsumed
                    ) {
                        onPress(event)
                        if (shouldAutoConsume) {
                            event.consume()
                        }
                        pressed = true
                        break
                    }
                }
                releasing@
                while (true) {
                    if (!listenerContext.isActive) {
                        return@receive
                    }
                    // A consumed release of the same button is reported through onCancel rather
                    // than onRelease. A move that carries the same button also cancels, so a press
                    // that turns into a drag never reports a release. Events for other buttons are
                    // ignored.
                    when (val event = listen()) {
                        is PointerTapEvent ->
                            if (button == event.button && !event.isPressed) {
                                if (event.isConsumed) {
                                    onCancel()
                                } else {
                                    onRelease(event)
                                }
                                pressed = false
                                break@releasing
                            }

                        is PointerMoveEvent ->
                            if (button == event.button) {
                                onCancel()
                                pressed = false
                                break@releasing
                            }

                        is PointerScrollEvent -> {
                            // Just ignore them for now
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // pressed is true only between a reported press and its release or cancel, so
            // cancellation outside that window calls nothing.
            if (pressed) {
                onCancel()
            }
            throw e
        }
    }
}

/**
 * A drag is a captured press of button followed by at least one unconsumed move of the same
 * button. onStart waits for that first move, so a press released without moving fires none of the
 * callbacks.
 */
suspend fun PointerInputScope.detectDrag(
    button: MouseButton = MouseButton.Left,
    shouldAutoConsume: Boolean = true,
    onStart: (PointerTapEvent) -> Unit = Noop1,
    onStop: (PointerMoveEvent, PointerTapEvent) -> Unit = Noop2,
    onCancel: () -> Unit = Noop0,
    onDrag: (PointerMoveEvent) -> Unit = Noop1,
) {
    receive {
        var pressed = false
        lateinit var pressEventCopy: PointerTapEvent
        lateinit var lastMoveEvent: PointerMoveEvent
        try {
            detecting@
            while (true) {
                if (!listenerContext.isActive) {
                    return@receive
                }
                while (true) {
                    if (!listenerContext.isActive) {
                        throw CancellationException("This listener was cancelled")
                    }
                    val event = listen(pass = PointerEventPass.Out)
                    if (
                        event is PointerTapEvent &&
                        button == event.button &&
                        event.isPressed &&
                        event.isCaptured
                    ) {
                        // The press is stored as a new PointerTapEvent built from its position and
                        // modifier. This copy, not the event itself, is what onStart receives and
                        // what auto-consume marks.
                        pressEventCopy =
                            PointerTapEvent(
                                position = event.position,
                                modifier = event.modifier,
                                button = button,
                                isPressed = true,
                            )
                        // A zero-offset move at the press position gives lastMoveEvent a value at
                        // once. The first real move replaces it before onStop can read it.
                        lastMoveEvent =
                            PointerMoveEvent(
                                position = event.position,
                                modifier = event.modifier,
                                FloatOffset.Zero,
                                button = button,
                            )
                        break
                    }
                }
                dragging@
                while (true) {
                    if (!listenerContext.isActive) {
                        return@receive
                    }
                    when (val event = listen()) {
                        is PointerMoveEvent ->
                            if (button != event.button) {
                                continue
                            } else if (event.isConsumed) {
                                // A consumed move before the drag has started drops this press
                                // silently, with no onStart and no onCancel, and goes back to
                                // waiting for a new press.
                                continue@detecting
                            } else {
                                onStart(pressEventCopy)
                                if (shouldAutoConsume) {
                                    pressEventCopy.consume()
                                }
                                onDrag(event)
                                if (shouldAutoConsume) {
                                    event.consume()
                                }
                                lastMoveEvent = event
                                // From here on, cancellation of the listener leads to onCancel.
                                pressed = true
                                break@dragging
                            }

                        is PointerTapEvent ->
                            if (button == event.button && event.isReleased) {
                                continue@detecting
                            }

                        is PointerScrollEvent -> {
                            // Just ignore them for now
                        }
                    }
                }
                draggingContinued@
                while (true) {
                    if (!listenerContext.isActive) {
                        return@receive
                    }
                    when (val event = listen()) {
                        is PointerMoveEvent ->
                            if (button != event.button) {
                                continue
                            } else if (event.isConsumed) {
                                // Once the drag is running, a consumed move of the same button
                                // ends it through onCancel rather than onStop, and detection then
                                // waits for the next press.
                                onCancel()
                                pressed = false
                                break@draggingContinued
                            } else {
                                lastMoveEvent = event
                                onDrag(event)
                                if (shouldAutoConsume) {
                                    event.consume()
                                }
                            }

                        is PointerTapEvent ->
                            // Only the dragging button's release ends the drag.
                            if (button == event.button && event.isReleased) {
                                // onStop receives the last move passed to onDrag together with the
                                // release. For example, with a press at (10,10), moves to (15,10)
                                // and (20,12), then a release: onStart gets the copy at (10,10),
                                // onDrag runs twice, and onStop receives the move to (20,12).
                                onStop(lastMoveEvent, event)
                                pressed = false
                                break@draggingContinued
                            }

                        is PointerScrollEvent -> {
                            // Just ignore them for now
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            if (pressed) {
                onCancel()
            }
            throw e
        }
    }
}

private const val ScrollEventConsumedEpsilon: Float = 0.1F

/**
 * Calls onScroll for each captured, unconsumed scroll event, handling one event per pass through
 * the waiting loop.
 */
suspend fun PointerInputScope.detectScroll(
    shouldAutoConsume: Boolean = true,
    onScroll: (PointerScrollEvent) -> Unit,
) {
    receive {
        while (true) {
            if (!listenerContext.isActive) {
                return@receive
            }
            while (true) {
                if (!listenerContext.isActive) {
                    throw CancellationException("This listener was cancelled")
                }
                val event = listen(pass = PointerEventPass.Out)
                if (event is PointerScrollEvent && event.isCaptured && event.isUnconsumed) {
                    onScroll(event)
                    // With shouldAutoConsume set, the event is consumed only when its absolute
                    // amount is below ScrollEventConsumedEpsilon. For example, an amount of -0.05
                    // is consumed, while 0.5 is left unconsumed.
                    if (abs(event.amount) < ScrollEventConsumedEpsilon && shouldAutoConsume) {
                        event.consume()
                    }
                    break
                }
            }
        }
    }
}
