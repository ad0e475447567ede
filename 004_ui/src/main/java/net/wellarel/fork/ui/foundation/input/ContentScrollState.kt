package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.util.MutationPriority

/**
 * The scrolling state of a content scroll layout: how far its content is moved along the layout's
 * axis, between 0 and [maxOffset]. A positive scroll amount lowers the offset.
 */
@Stable
class ContentScrollState(initialOffset: Float = 0f) : ScrollState {
    private var _offset: Float by mutableStateOf(initialOffset)

    private var _maxOffset: Float by mutableStateOf(0f)

    /**
     * A set value is clamped into 0..maxOffset. A restored offset stays unclamped until the layout
     * reports its first maxOffset.
     */
    var offset: Float
        get() = _offset
        set(value) {
            _offset = value.coerceIn(0f, _maxOffset)
        }

    /**
     * The content length beyond the viewport along the axis, set by the layout on each measure.
     */
    val maxOffset: Float
        get() = _maxOffset

    /**
     * The viewport length along the axis, or null while no layout is attached.
     */
    var viewportMainAxisSize: Int? by mutableStateOf(null)
        private set

    /**
     * The content length along the axis, or null while no layout is attached.
     */
    var contentMainAxisSize: Int? by mutableStateOf(null)
        private set

    /**
     * The layout that shows the content, or null while no layout is placed.
     */
    var containerInfo: LayoutInfo? by mutableStateOf(null)
        private set

    var containerOrientation: LayoutOrientation? by mutableStateOf(null)
        private set

    // Moves the content opposite to the amount, clamped to [0, maxOffset], and reports the amount
    // actually consumed. With offset 10 and amount 15, the offset stops at 0 and 10 is consumed.
    private val delegate: ScrollState = ScrollState { amount ->
        val currentOffset = _offset
        val newOffset = (currentOffset - amount).coerceIn(0f, _maxOffset)
        _offset = newOffset
        currentOffset - newOffset
    }

    override val isScrolling: Boolean
        get() = delegate.isScrolling

    override fun scrollBy(amount: Float): Float = delegate.scrollBy(amount)

    override suspend fun scroll(priority: MutationPriority, scope: suspend ScrollScope.() -> Unit) {
        delegate.scroll(priority, scope)
    }

    /**
     * Called by the layout on each measure. A shrinking content pulls the offset back into the new
     * range.
     */
    internal fun updateSizes(viewportMainAxisSize: Int, contentMainAxisSize: Int) {
        this.viewportMainAxisSize = viewportMainAxisSize
        this.contentMainAxisSize = contentMainAxisSize
        val maxOffset = (contentMainAxisSize - viewportMainAxisSize).coerceAtLeast(0).toFloat()
        if (_maxOffset != maxOffset) {
            _maxOffset = maxOffset
            _offset = _offset.coerceIn(0f, maxOffset)
        }
    }

    internal fun attach(info: LayoutInfo, orientation: LayoutOrientation) {
        containerInfo = info
        containerOrientation = orientation
    }

    internal fun detach() {
        viewportMainAxisSize = null
        contentMainAxisSize = null
        containerInfo = null
        containerOrientation = null
    }

    companion object {
        /**
         * Only the offset is saved; sizes and the container come back with the next layout.
         */
        val Saver: Saver<ContentScrollState, Float> = Saver(
            save = { it.offset },
            restore = { ContentScrollState(it) }
        )
    }
}
