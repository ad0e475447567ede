/*
 * Forwards the x and y setters, the four Int getters and the method_48206 consumer call of a
 * NativeWidget to a wrapped class_8021 delegate, so an existing widget can act as a NativeWidget.
 * saveData, restoreData and dispose keep the NativeWidget defaults.
 */
package net.wellarel.fork.ui.scene.component

import java.util.function.Consumer
import net.minecraft.class_339
import net.minecraft.class_8021

interface DelegatingNativeWidget<out W : class_8021> : NativeWidget {
    val delegate: W

    override fun method_46421(x: Int) {
        delegate.method_46421(x)
    }

    override fun method_46419(y: Int) {
        delegate.method_46419(y)
    }

    override fun method_46426(): Int
        = delegate.method_46426()

    override fun method_46427(): Int
        = delegate.method_46427()

    override fun method_25368(): Int
        = delegate.method_25368()

    override fun method_25364(): Int
        = delegate.method_25364()

    override fun method_48206(consumer: Consumer<class_339>) {
        delegate.method_48206(consumer)
    }
}
