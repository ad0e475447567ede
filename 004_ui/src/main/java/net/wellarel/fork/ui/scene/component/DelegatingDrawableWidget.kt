/*
 * Forwards the draw call, with its arguments unchanged, to the delegate, which the type bounds
 * require to be drawable.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_4068
import net.minecraft.class_4587
import net.minecraft.class_8021

sealed interface DelegatingDrawableWidget<W> : DelegatingNativeWidget<W>, class_4068
    where W : class_8021, W : class_4068
{
    override fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) {
        delegate.method_25394(matrices, mouseX, mouseY, delta)
    }
}
