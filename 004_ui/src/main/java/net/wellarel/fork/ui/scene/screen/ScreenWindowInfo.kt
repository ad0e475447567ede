package net.wellarel.fork.ui.scene.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.wellarel.fork.event.client.WindowEvents
import net.wellarel.fork.ui.ui.context.focus.FocusOwner
import net.wellarel.fork.ui.ui.context.window.WindowInfo
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.minecraft.client

/**
 * The game's window, as screens, components and toasts see it. The size is in scaled units, read
 * from the window until the first resolution event and then kept from each one; both it and the
 * focus are state, so readers follow changes.
 */
object ScreenWindowInfo : WindowInfo,
    WindowEvents.ResolutionChangedListener,
    WindowEvents.FocusListener,
    WindowEvents.LoseFocusListener {
    private var scaledSize: IntSize? by mutableStateOf(null)

    override val size: IntSize
        get() = scaledSize ?: readScaledSize()

    var isFocused: Boolean by mutableStateOf(true)
        private set

    /**
     * The focus owners of the screens whose content is set; each loses its focus with the window.
     */
    internal val focusOwners: MutableSet<FocusOwner> = mutableSetOf()

    /**
     * The event carries the framebuffer size; the scaled size is read from the window, which the
     * game has updated by then.
     */
    override fun onResolutionChanged(width: Int, height: Int) {
        scaledSize = readScaledSize()
    }

    override fun onFocus() {
        isFocused = true
    }

    override fun onLoseFocus() {
        isFocused = false
        focusOwners.forEach { it.clearFocus() }
    }

    private fun readScaledSize(): IntSize {
        val window = client.method_22683()
        return IntSize(window.method_4486(), window.method_4502())
    }
}
