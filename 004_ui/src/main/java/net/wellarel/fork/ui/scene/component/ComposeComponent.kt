/*
 * Wraps a composable content tree in a native widget so it can be placed, drawn and given input
 * like any other widget. At construction a ComponentOwner is attached to an owner container;
 * position and size live in that owner. Each native input callback turns its raw numbers into the
 * UI layer's event types and passes them to the container, and drawing also goes through the
 * container. init() must be called so that Content() is installed through setContent. Any
 * exception during init, input or drawing is logged and disposes the container. Focus is tracked
 * locally and copied into the owner's focus owner, using the last navigation request as the
 * direction.
 */
package net.wellarel.fork.ui.scene.component

import androidx.compose.runtime.Composable
import java.util.function.Consumer
import net.minecraft.class_339
import net.minecraft.class_364
import net.minecraft.class_4068
import net.minecraft.class_4587
import net.minecraft.class_6379
import net.minecraft.class_6382
import net.minecraft.class_8016
import net.minecraft.class_8023
import net.minecraft.class_8030
import net.wellarel.fork.ui.internal.GlobalUIContext
import net.wellarel.fork.ui.scene.base.toIntrinsic
import net.wellarel.fork.ui.scene.screen.ScreenCanvas
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.owner.OwnerContainerImpl
import net.wellarel.fork.ui.ui.context.pointer.MouseButton
import net.wellarel.fork.ui.ui.context.pointer.PointerMoveEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerScrollEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerTapEvent
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.fork.forkLogger

abstract class ComposeComponent(
    canvas: Canvas = ScreenCanvas()
) : NativeWidget,
    class_364,
    class_4068,
    class_6379
{
    private val ownerContainer: OwnerContainer = OwnerContainerImpl()

    // Uses the global recomposer and the canvas given to the constructor, which defaults to a new
    // ScreenCanvas.
    private val owner: ComponentOwner = ComponentOwner(
        context = GlobalUIContext.recomposer,
        container = ownerContainer,
        shouldReceiveEvents = true,
        canvas = canvas,
    )

    // Kotlin runs property initializers and init blocks in declaration order, so both
    // ownerContainer and owner exist when attach runs.
    init {
        ownerContainer.attach(owner)
    }

    // Wraps the abstract Content() in a composable value that setContent can take; the subclass's
    // Content() runs only when composition invokes this lambda.
    private val contentLambda: @Composable () -> Unit = {
        Content()
    }

    // The owner holds the position, and the setter writes straight through to it.
    var position: IntOffset
        get() = owner.position
        set(value) {
            owner.position = value
        }

    // Read-only here: the width and height come from the owner.
    val size: IntSize
        get() = owner.size

    @Composable
    abstract fun Content()

    // Must be called before the component is used; any failure is caught and handled in
    // initInternal.
    fun init() {
        initInternal()
    }

    override fun dispose() {
        disposeInternal()
    }

    override fun method_46426(): Int = position.x

    // Each coordinate setter replaces only one axis: for a position of (10, 20), method_46421(5)
    // gives (5, 20).
    override fun method_46421(x: Int) {
        position = IntOffset(x, position.y)
    }

    override fun method_46427(): Int = position.y

    override fun method_46419(y: Int) {
        position = IntOffset(position.x, y)
    }

    override fun method_25368(): Int = size.width

    override fun method_25364(): Int = size.height

    // The explicit super call chooses NativeWidget's implementation from among the inherited ones.
    override fun method_48202(): class_8030 = super<NativeWidget>.method_48202()

    // Nothing is ever passed to the consumer.
    override fun method_48206(consumer: Consumer<class_339>) {}

    // class_364

    override fun method_16014(mouseX: Double, mouseY: Double) {
        // A move event with no button; this callback returns Unit, so the handler's result is
        // dropped, but inputPhase still catches any failure.
        inputPhase {
            val event = PointerMoveEvent(FloatOffset(mouseX.toFloat(), mouseY.toFloat()))
            ownerContainer.handlePointerEvent(event)
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean = inputPhase {
        // Press and release create the same tap event and differ only in isPressed.
        val event = PointerTapEvent(FloatOffset(mouseX.toFloat(), mouseY.toFloat()), button = MouseButton(button), isPressed = true)
        ownerContainer.handlePointerEvent(event)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean = inputPhase {
        val event = PointerTapEvent(FloatOffset(mouseX.toFloat(), mouseY.toFloat()), button = MouseButton(button), isPressed = false)
        ownerContainer.handlePointerEvent(event)
    }

    // A drag carries the drag delta as offset, along with the held button.
    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean = inputPhase {
        val event = PointerMoveEvent(FloatOffset(mouseX.toFloat(), mouseY.toFloat()), offset = FloatOffset(deltaX.toFloat(), deltaY.toFloat()), button = MouseButton(button))
        ownerContainer.handlePointerEvent(event)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, amount: Double): Boolean = inputPhase {
        val event = PointerScrollEvent(FloatOffset(mouseX.toFloat(), mouseY.toFloat()), amount = amount.toFloat())
        ownerContainer.handlePointerEvent(event)
    }

    // scanCode is dropped; only keyCode and modifiers reach the KeyEvent.
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean = inputPhase {
        val event = KeyEvent(Key(keyCode), true, KeyboardModifier(modifiers))
        ownerContainer.handleKeyEvent(event)
    }

    override fun method_16803(keyCode: Int, scanCode: Int, modifiers: Int): Boolean = inputPhase {
        val event = KeyEvent(Key(keyCode), false, KeyboardModifier(modifiers))
        ownerContainer.handleKeyEvent(event)
    }

    override fun method_25400(chr: Char, modifiers: Int): Boolean = inputPhase {
        val event = TextInputEvent(chr, KeyboardModifier(modifiers))
        ownerContainer.handleTextInputEvent(event)
    }

    // Because this is inline, the block's Boolean passes straight through. On an exception it logs
    // the runtime class name, disposes the container and reports false.
    private inline fun inputPhase(block: () -> Boolean): Boolean = try {
        block()
    } catch (e: Exception) {
        forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
        dispose()
        false
    }

    // class_364

    private var lastNativeNavigation: class_8023? = null

    // Stores the navigation so that a later focus gain can move inner focus in that direction.
    // This widget is offered as a focus target only while it is not already focused.
    override fun method_48205(navigation: class_8023): class_8016? {
        lastNativeNavigation = navigation
        return if (!isFocused) class_8016.method_48193(this) else null
    }

    private var isFocused: Boolean = false

    override fun method_25370(): Boolean = isFocused

    // On gaining focus, the stored navigation becomes a direction, defaulting to Next. It is
    // cleared only if the owner actually moved focus, otherwise it is kept for the next attempt.
    // Losing focus clears the owner's focus.
    override fun method_25365(focused: Boolean) {
        isFocused = focused
        if (focused) {
            val direction = lastNativeNavigation?.toIntrinsic() ?: FocusMoveDirection.Next
            if (owner.focusOwner.moveFocus(direction)) {
                lastNativeNavigation = null
            }
        } else {
            owner.focusOwner.clearFocus()
        }
    }

    // class_364

    private var isHovered: Boolean = false

    // All four edges count as inside. At position (10, 20) with size 100×50, mouseX 110.0 and
    // mouseY 70.0 still hit. The result is also stored for method_37018.
    override fun method_25405(mouseX: Double, mouseY: Double): Boolean {
        val x = position.x
        val y = position.y
        val left = x.toDouble()
        val top = y.toDouble()
        val right = left + size.width
        val bottom = top + size.height
        isHovered = mouseX in left..right && mouseY in top..bottom
        return isHovered
    }

    // class_4068

    override fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) {
        // Drawing failures are handled like input failures: the error is logged and the container
        // is disposed.
        try {
            // Ignore the matrix given
            ownerContainer.draw()
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while rendering ${this::class.simpleName}", e)
            dispose()
        }
    }

    // class_6379

    override fun method_37018(): class_6379.class_6380 = if (isFocused) {
        // Focused wins over hovered. The hover state is whatever the last method_25405 call
        // computed.
        class_6379.class_6380.field_33786
    } else if (isHovered) {
        class_6379.class_6380.field_33785
    } else {
        class_6379.class_6380.field_33784
    }

    // The builder is left untouched.
    override fun method_37020(builder: class_6382) {}

    // Lifecycle

    private fun initInternal() {
        try {
            // setContent gets the same stored lambda each time; a failure here is logged and
            // disposes the container.
            owner.setContent(contentLambda)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while initializing ${this::class.simpleName}", e)
            dispose()
        }
    }

    // Disposal acts on the container, which the owner was attached to at construction.
    private fun disposeInternal() {
        ownerContainer.dispose()
    }
}
