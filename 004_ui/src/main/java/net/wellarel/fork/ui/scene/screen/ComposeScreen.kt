/*
 * Hosts a Compose UI inside a class_437 screen. One ScreenOwner, attached to an OwnerContainerImpl
 * at construction, receives the Content() lambda in method_25426 and gets constraints from
 * field_22789 and field_22790. Each frame, method_25394 resets GL state around
 * ownerContainer.draw() and then lets the base class draw. Pointer, key and text input are turned
 * into this UI's event types and offered to the container first, and the base handler runs only
 * when the container returns false. Any exception in setup, drawing or input is logged and ends in
 * method_25419, which hands parent to field_22787, while method_25432 disposes the container.
 */
package net.wellarel.fork.ui.scene.screen

import androidx.compose.runtime.Composable
import net.minecraft.class_2561
import net.minecraft.class_437
import net.minecraft.class_4587
import net.wellarel.fork.render.gl.GLContext
import net.wellarel.fork.render.gl.context.BufferBit
import net.wellarel.fork.ui.internal.GlobalUIContext
import net.wellarel.fork.ui.scene.base.impliesNavigation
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
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.fork.forkLogger

/**
 * Subclasses supply Content(). The parent may be null and is passed to method_1507 unchanged. Each
 * screen gets a new ScreenCanvas unless a canvas is given.
 */
abstract class ComposeScreen(
    private val parent: class_437?,
    title: class_2561 = class_2561.method_43473(),
    canvas: Canvas = ScreenCanvas()
) : class_437(title) {
    private val ownerContainer: OwnerContainer = OwnerContainerImpl()
    /**
     * The lambda passed last calls method_25419, so when the owner invokes it, it gets the same GL
     * reset and switch to parent as the error paths.
     */
    private val owner = ScreenOwner(
        GlobalUIContext.recomposer,
        ownerContainer,
        true,
        canvas,
        { this.method_25419() }
    )

    /**
     * Property initializers and init blocks run in declaration order, so owner already exists here
     * and is attached before any hook can reach the container.
     */
    init {
        ownerContainer.attach(owner)
    }

    @Composable
    abstract fun Content()

    /**
     * This lambda is built once, so every method_25426 call passes setContent the same instance.
     */
    private val contentLambda: @Composable () -> Unit = { Content() }

    /**
     * This starts at IntSize.Zero, so a screen whose field_22789 and field_22790 are both 0 never
     * pushes constraints.
     */
    private var cachedSize: IntSize = IntSize.Zero

    /**
     * Constraints are pushed only when the size changes. Setting IntSize(320, 240) twice calls
     * owner.setConstraints once.
     */
    private fun setCachedSize(value: IntSize) {
        if (cachedSize == value) {
            return
        }
        cachedSize = value
        owner.setConstraints(Constraints.max(value))
    }

    /**
     * Content is set before the size is read. If either step throws, the error is logged and the
     * screen leaves through method_25419.
     */
    override fun method_25426() {
        try {
            owner.setContent(contentLambda)
            setCachedSize(IntSize(field_22789, field_22790))
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while initializing ${this::class.simpleName}", e)
            method_25419()
        }
    }

    /**
     * GL state is reset before handing over, so parent starts from the same baseline. If
     * field_22787 is null, the !! throws NullPointerException, including when this is called from
     * a catch block.
     */
    override fun method_25419() {
        resetGLContext()
        field_22787!!.method_1507(parent)
    }

    /**
     * This is the only place this class disposes ownerContainer.
     */
    override fun method_25432() {
        ownerContainer.dispose()
    }

    /**
     * The reset before draw gives the container white shader color, blending off and a zeroed
     * stencil. The reset after keeps super.method_25394 from inheriting whatever the container
     * left.
     */
    override fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) {
        try {
            resetGLContext()
            ownerContainer.draw()
            resetGLContext()
            super.method_25394(matrices, mouseX, mouseY, delta)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while rendering ${this::class.simpleName}", e)
            method_25419()
        }
    }

    /**
     * clearStencil(0) sets the value that the following clear writes, so these two calls must stay
     * in this order to leave the stencil buffer all zeros.
     */
    private fun resetGLContext() {
        GLContext.setShaderColor(Color.white)
        GLContext.disableBlend()
        GLContext.clearStencil(0)
        GLContext.clear(BufferBit.Stencil)
    }

    /**
     * A move event carries only a position, with the doubles narrowed to Float. Whether the
     * container handled it is not reported back.
     */
    override fun method_16014(mouseX: Double, mouseY: Double) {
        try {
            ownerContainer.handlePointerEvent(
                PointerMoveEvent(position = FloatOffset(mouseX.toFloat(), mouseY.toFloat()))
            )
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
        }
    }

    /**
     * The container sees the press first. Because || short-circuits, super.method_25402 runs only
     * when the container returns false. After an exception, this returns false once method_25419
     * has run.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        return try {
            val event = PointerTapEvent(
                position = FloatOffset(mouseX.toFloat(), mouseY.toFloat()),
                button = MouseButton(button),
                isPressed = true
            )
            ownerContainer.handlePointerEvent(event) || super.method_25402(mouseX, mouseY, button)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }

    /**
     * Release follows the same path as press, with isPressed false and super.method_25406 as the
     * fallback.
     */
    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        return try {
            val event = PointerTapEvent(
                position = FloatOffset(mouseX.toFloat(), mouseY.toFloat()),
                button = MouseButton(button),
                isPressed = false
            )
            ownerContainer.handlePointerEvent(event) || super.method_25406(mouseX, mouseY, button)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }

    /**
     * Scroll uses the same container-first order, and the super.method_25401 fallback receives the
     * original Double amount.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, amount: Double): Boolean {
        return try {
            val event = PointerScrollEvent(
                position = FloatOffset(mouseX.toFloat(), mouseY.toFloat()),
                amount = amount.toFloat()
            )
            // Scroll amount is narrowed to Float for the event's amount.
            ownerContainer.handlePointerEvent(event) || super.method_25401(mouseX, mouseY, amount)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }

    /**
     * The early return needs all three conditions: method_25399() non-null, key.impliesNavigation
     * true, and super accepting the key. For example, a key whose impliesNavigation is false skips
     * straight to the KeyEvent built with KeyboardModifier(modifiers).
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        return try {
            val key = Key(keyCode)

            // Navigation keys go to the focused native element first
            if (method_25399() != null && key.impliesNavigation && super.method_25404(keyCode, scanCode, modifiers)) {
                return true
            }

            val event = KeyEvent(
                key = key,
                isPressed = true,
                modifier = KeyboardModifier(modifiers)
            )
            ownerContainer.handleKeyEvent(event) || super.method_25404(keyCode, scanCode, modifiers)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }

    /**
     * Release has no navigation precheck. The container goes first, with super.method_16803 as the
     * fallback.
     */
    override fun method_16803(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        return try {
            val event = KeyEvent(
                key = Key(keyCode),
                isPressed = false,
                modifier = KeyboardModifier(modifiers)
            )
            ownerContainer.handleKeyEvent(event) || super.method_16803(keyCode, scanCode, modifiers)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }

    /**
     * Characters go through handleTextInputEvent rather than handleKeyEvent, so typed text reaches
     * the container separately from key presses. super.method_25400 runs only if the container
     * declines.
     */
    override fun method_25400(chr: Char, modifiers: Int): Boolean {
        return try {
            val event = TextInputEvent(
                char = chr,
                modifier = KeyboardModifier(modifiers)
            )
            ownerContainer.handleTextInputEvent(event) || super.method_25400(chr, modifiers)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }

    private inline fun inputPhase(block: () -> Boolean): Boolean {
        return try {
            block()
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            method_25419()
            false
        }
    }
}
