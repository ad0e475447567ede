package net.wellarel.fork.ui.scene.screen

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.window.CoordinateConvertor
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * An implementation of [PointerService] delegating most from [ScreenPointerService].
 *
 * Position (`cursor`) of this implementation is in root space.
 */
@Stable
internal data class DelegatedPointerService(
    private val coordinateConvertor: CoordinateConvertor
) : PointerService by ScreenPointerService {
    /**
     * ScreenPointerService holds position in window space. Reads convert it to root space, and
     * writes convert back to window space. Every other member is delegated unchanged.
     */
    override var position: FloatOffset
        get() = coordinateConvertor.windowToRoot(ScreenPointerService.position)
        set(value) {
            ScreenPointerService.position = coordinateConvertor.rootToWindow(value)
        }
}
