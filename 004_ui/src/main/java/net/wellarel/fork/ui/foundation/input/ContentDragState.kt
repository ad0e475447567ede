package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.ui.ui.unit.coerceIn
import net.wellarel.fork.ui.ui.unit.roundToIntOffset
import net.wellarel.fork.util.common.pack2Floats
import net.wellarel.fork.util.common.unpackFloat1
import net.wellarel.fork.util.common.unpackFloat2

@Stable
class ContentDragState private constructor(initialOffset: FloatOffset = FloatOffset.Zero) : DragState {
    private val _offset = mutableStateOf(initialOffset)

    private val _roundedOffset = derivedStateOf { _offset.value.roundToIntOffset() }

    private val _maxOffset = mutableStateOf(FloatOffset.Zero)

    private val _viewportSize = mutableStateOf<IntSize?>(null)

    private val _contentSize = mutableStateOf<IntSize?>(null)

    private val _containerInfo = mutableStateOf<LayoutInfo?>(null)

    var offset: FloatOffset
        get() = _offset.value
        set(value) {
            // The comparison uses the unclamped value, so an out-of-range value is still clamped
            // before it is stored.
            if (_offset.value != value) {
                _offset.value = value.coerceIn(FloatOffset.Zero, _maxOffset.value)
            }
        }

    val roundedOffset: IntOffset
        get() = _roundedOffset.value

    var maxOffset: FloatOffset
        get() = _maxOffset.value
        set(value) {
            if (_maxOffset.value != value) {
                _maxOffset.value = value
                // Shrinking the bound re-clamps the current offset so it never sits outside [0,
                // maxOffset].
                _offset.value = _offset.value.coerceIn(FloatOffset.Zero, value)
            }
        }

    val viewportSize: IntSize?
        get() = _viewportSize.value

    val contentSize: IntSize?
        get() = _contentSize.value

    val containerInfo: LayoutInfo?
        get() = _containerInfo.value

    // Moves the content opposite to the drag, clamped to [0, maxOffset], and reports the movement actually consumed
    private val delegate = DragState { movement ->
        val currentOffset = offset
        // Subtracting makes the content move opposite to the drag. With offset (10, 0), movement
        // (15, 0) and maxOffset (100, 100), the new offset (-5, 0) clamps to (0, 0), so (10, 0) is
        // consumed.
        val newOffset = currentOffset - movement
        val coercedNewOffset = newOffset.coerceIn(FloatOffset.Zero, maxOffset)
        val consumedMovement = currentOffset - coercedNewOffset
        // Writes the backing state directly because the value is already clamped.
        _offset.value = coercedNewOffset
        consumedMovement
    }

    override val isDragging: Boolean
        get() = delegate.isDragging

    override suspend fun drag(priority: Int, scope: suspend DragScope.() -> Unit) {
        delegate.drag(priority, scope)
    }

    override fun dragBy(movement: FloatOffset): FloatOffset = delegate.dragBy(movement)

    internal fun attach(info: LayoutInfo) {
        _viewportSize.value = info.size
        // Throws if the attached layout has no inner info.
        _contentSize.value = info.innerInfo!!.size
        _containerInfo.value = info
    }

    internal fun detach() {
        _viewportSize.value = null
        _contentSize.value = null
        _containerInfo.value = null
    }

    companion object {
        /**
         * Only the offset is saved, packed as two floats in one Long. The restored offset stays
         * unclamped until maxOffset changes.
         */
        val Saver: Saver<ContentDragState, Long> = Saver(
            save = { state ->
                val offset = state.offset
                pack2Floats(offset.x, offset.y)
            },
            restore = { packed ->
                ContentDragState(initialOffset = FloatOffset(packed.unpackFloat1(), packed.unpackFloat2()))
            }
        )
    }
}
