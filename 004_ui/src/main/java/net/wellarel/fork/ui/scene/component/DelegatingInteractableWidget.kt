/*
 * Gives default implementations that forward every pointer, key, text, hover and focus callback
 * straight to the wrapped delegate and return its result unchanged. The type bounds require the
 * delegate to implement both class_8021 and class_364, so each forwarded call reaches a real
 * implementation. Because the interface is sealed, its implementers must sit in the same module
 * and package.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_364
import net.minecraft.class_8016
import net.minecraft.class_8021
import net.minecraft.class_8023
import net.minecraft.class_8030

sealed interface DelegatingInteractableWidget<W> : DelegatingNativeWidget<W>, class_364
    where W : class_8021, W : class_364
{
    override fun method_16014(mouseX: Double, mouseY: Double) {
        delegate.method_16014(mouseX, mouseY)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        return delegate.method_25402(mouseX, mouseY, button)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        return delegate.method_25406(mouseX, mouseY, button)
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean {
        return delegate.method_25403(mouseX, mouseY, button, deltaX, deltaY)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, amount: Double): Boolean {
        return delegate.method_25401(mouseX, mouseY, amount)
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        return delegate.method_25404(keyCode, scanCode, modifiers)
    }

    override fun method_16803(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        return delegate.method_16803(keyCode, scanCode, modifiers)
    }

    override fun method_25400(chr: Char, modifiers: Int): Boolean {
        return delegate.method_25400(chr, modifiers)
    }

    // The one callback not forwarded: the explicit super call uses DelegatingNativeWidget's
    // default instead of asking the delegate.
    override fun method_48202(): class_8030 = super<DelegatingNativeWidget>.method_48202()

    // Whether a focus path is returned, and which one, is decided entirely by the delegate.
    override fun method_48205(navigation: class_8023): class_8016? {
        return delegate.method_48205(navigation)
    }

    override fun method_25405(mouseX: Double, mouseY: Double): Boolean {
        return delegate.method_25405(mouseX, mouseY)
    }

    // Focus state is owned by the delegate; this wrapper keeps no copy of it.
    override fun method_25365(focused: Boolean) {
        delegate.method_25365(focused)
    }

    override fun method_25370(): Boolean {
        return delegate.method_25370()
    }

    override fun method_48218(): class_8016? {
        return delegate.method_48218()
    }
}
