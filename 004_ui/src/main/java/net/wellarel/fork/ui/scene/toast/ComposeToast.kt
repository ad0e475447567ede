/*
 * Implements class_368 by running a Compose composition inside a ToastOwner, which is registered
 * in an OwnerContainer owned by this toast. init() sets the abstract Content() as the owner's
 * content. Each method_1986 call copies the matrix translation into the owner's position and draws
 * the container, but only while the owner's state is field_2210. The owner's state is then
 * returned, and the toast is disposed once that state is field_2209. Exceptions from init or
 * render are logged and also dispose the toast, and the reported width and height follow the
 * root's last placed size.
 */
package net.wellarel.fork.ui.scene.toast

import androidx.compose.runtime.Composable
import net.minecraft.class_368
import net.minecraft.class_368.class_369
import net.minecraft.class_374
import net.minecraft.class_4587
import net.wellarel.fork.render.vertex.currentTransformation
import net.wellarel.fork.ui.internal.GlobalUIContext
import net.wellarel.fork.ui.scene.screen.ScreenCanvas
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.owner.OwnerContainerImpl
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.fork.forkLogger

/** A toast that uses Compose to draw content. */
abstract class ComposeToast(canvas: Canvas = ScreenCanvas()) : class_368 {
    private val ownerContainer: OwnerContainer = OwnerContainerImpl()

    /**
     * Composition runs under the shared GlobalUIContext.recomposer, and the constructor's canvas
     * is the one the owner draws onto.
     */
    private val owner: ToastOwner = ToastOwner(GlobalUIContext.recomposer, ownerContainer, false, canvas)

    /**
     * The owner is attached at construction, so the container already holds it before init() sets
     * any content.
     */
    init {
        ownerContainer.attach(owner)
    }

    /**
     * These values track the root's latest placement and read 0 by 32 until the first layout.
     */
    override fun method_29049(): Int = owner.size.width

    override fun method_29050(): Int = owner.size.height

    @Composable
    abstract fun Content()

    /**
     * Created once per instance, so setContent always receives the same function object, which
     * calls the overridable Content().
     */
    private val contentLambda: @Composable () -> Unit = { Content() }

    /** Must be called to initialize the toast before it is added to [class_374][net.minecraft.class_374]  */
    fun init() {
        initInternal()
    }

    fun dispose() {
        disposeInternal()
    }

    private fun initInternal() {
        // A failure here disposes at once, which leaves the state at field_2209, so the first
        // render call returns that state without drawing.
        try {
            owner.setContent(contentLambda)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while initializing ${this::class.simpleName}", e)
            dispose()
        }
    }

    override fun method_1986(matrices: class_4587, manager: class_374, startTime: Long): class_369 {
        try {
            // A toast that has exited is drawn no more; the manager drops it, so it is disposed.
            if (owner.state == class_369.field_2210) {
                // The elements at [3, 0] and [3, 1] become the x and y of the owner's position,
                // which ToastOwner.doDraw applies as a canvas translation.
                val positionTransform = matrices.currentTransformation
                owner.position = FloatOffset(positionTransform[3, 0], positionTransform[3, 1])
                ownerContainer.draw()
            }
            // The state is read after drawing, and because dispose also sets field_2209, every
            // later call keeps returning it.
            return owner.state.also { if (it == class_369.field_2209) dispose() }
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while rendering ${this::class.simpleName}", e)
            dispose()
            return class_369.field_2209
        }
    }

    private fun disposeInternal() {
        // Marking the owner exited first means method_1986 skips drawing if it is called again
        // after disposal.
        owner.exit()
        ownerContainer.dispose()
    }
}
