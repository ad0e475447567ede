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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatOffsetAnimationSpec
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.layout.layoutId
import net.wellarel.fork.ui.ui.node.ParentDataContainer
import net.wellarel.fork.ui.util.MutationPriority

@Stable
class ContentDragState(initialOffset: FloatOffset = FloatOffset.Zero) : DragState {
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

    override suspend fun drag(priority: MutationPriority, scope: suspend DragScope.() -> Unit) {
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

const val TestMovementDuration = 0.02f

/**
 * Constructs a dragging state for scrolling, which is limited to 0 on the minimum side and
 * [ContentDragState.maxOffset] on the maximum side.
 */
@Composable
fun rememberContentDragState(initialOffset: FloatOffset = FloatOffset.Zero): ContentDragState = rememberSaveable(
    saver = ContentDragState.Saver
) {
    ContentDragState(initialOffset)
}

// Check if the movement can be applied.
fun ContentDragState.canDrag(movement: FloatOffset): Boolean {
    val (x, y) = offset + movement
    val (maxX, maxY) = maxOffset
    // Both axes must land inside the bounds, and the ranges are inclusive, so ending exactly on 0
    // or maxOffset still counts as draggable.
    return x in 0f..maxX && y in 0f..maxY
}

/**
 * Animates the state's position to an item given by [ParentDataContainer.layoutId].
 *
 * @param layoutId The target's globally identifiable id.
 * @param alignmentInViewport This is where the target's anchor will be after the animation.
 * @param localOffset This is relative to the target's anchor.
 * @param animationSpec Animation spec.
 * @param priority Priority when canceling other mutations.
 *
 * @return The actual movement that has been applied.
 */
suspend fun ContentDragState.animateToItemByLayoutId(
    layoutId: Any?,
    alignmentInViewport: Alignment = Alignment.CenterOnPlane,
    localOffset: FloatOffset = FloatOffset.Zero,
    animationSpec: FiniteAnimationSpec<FloatOffset> = defaultFloatOffsetAnimationSpec,
    priority: MutationPriority = MutationPriority.Default
): FloatOffset = animateToItem(
    alignmentInViewport = alignmentInViewport,
    localOffset = localOffset,
    animationSpec = animationSpec,
    priority = priority
) { items ->
    items.find { item ->
        (item as ParentDataContainer).layoutId == layoutId
    }
}

/**
 * Snaps the state's position to an item given by [ParentDataContainer.layoutId].
 *
 * @param layoutId The target's globally identifiable id.
 * @param alignmentInViewport This is where the target's anchor will be in the viewport.
 * @param localOffset This is relative to the target's anchor.
 * @param priority Priority when canceling other mutations.
 *
 * @return The actual movement that has been applied.
 */
suspend fun ContentDragState.snapToItemByLayoutId(
    layoutId: Any?,
    alignmentInViewport: Alignment = Alignment.CenterOnPlane,
    localOffset: FloatOffset = FloatOffset.Zero,
    priority: MutationPriority = MutationPriority.Default
): FloatOffset = snapToItem(
    alignmentInViewport = alignmentInViewport,
    localOffset = localOffset,
    priority = priority
) { items ->
    items.find { item ->
        (item as ParentDataContainer).layoutId == layoutId
    }
}

/**
 * Animates the state's position to an item given by some criterion.
 *
 * @param alignmentInViewport This is where the target's anchor will be after the animation.
 * @param localOffset This is relative to the target's anchor.
 * @param animationSpec Animation spec.
 * @param priority Priority when canceling other mutations.
 * @param selector If the returning item has the components that meet all the criteria, then return
 * a [LayoutInfo] instance; Otherwise return `null`.
 *
 * @return The actual movement that has been applied.
 */
suspend fun ContentDragState.animateToItem(
    alignmentInViewport: Alignment = Alignment.CenterOnPlane,
    localOffset: FloatOffset = FloatOffset.Zero,
    animationSpec: FiniteAnimationSpec<FloatOffset> = defaultFloatOffsetAnimationSpec,
    priority: MutationPriority = MutationPriority.Default,
    selector: (children: List<LayoutInfo>) -> LayoutInfo?
): FloatOffset {
    // Computed once before the animation starts; later layout changes do not retarget it.
    val targetOffset = calculateTargetOffsetFromItem(
        alignmentInViewport = alignmentInViewport,
        localOffset = localOffset,
        selector = selector
    )
    return animateTo(
        targetOffset = targetOffset,
        animationSpec = animationSpec,
        priority = priority
    )
}

/**
 * Snaps the state's position to an item given by some criterion.
 *
 * @param alignmentInViewport This is where the target's anchor will be in the viewport.
 * @param localOffset This is relative to the target's anchor.
 * @param priority Priority when canceling other mutations.
 * @param selector If the returning item has the components that meet all the criteria, then return
 * a [LayoutInfo] instance; Otherwise return `null`.
 *
 * @return The actual movement that has been applied.
 */
suspend fun ContentDragState.snapToItem(
    alignmentInViewport: Alignment = Alignment.CenterOnPlane,
    localOffset: FloatOffset = FloatOffset.Zero,
    priority: MutationPriority = MutationPriority.Default,
    selector: (children: List<LayoutInfo>) -> LayoutInfo?
): FloatOffset {
    val targetOffset = calculateTargetOffsetFromItem(
        alignmentInViewport = alignmentInViewport,
        localOffset = localOffset,
        selector = selector
    )
    return snapTo(
        targetOffset = targetOffset,
        priority = priority
    )
}

/**
 * Animates the [ContentDragState] to [targetOffset] with the provided [animationSpec].
 *
 * @return Movement that has been applied.
 */
suspend fun ContentDragState.animateTo(
    targetOffset: FloatOffset,
    animationSpec: FiniteAnimationSpec<FloatOffset> = defaultFloatOffsetAnimationSpec,
    priority: MutationPriority = MutationPriority.Default
): FloatOffset = animateDragBy(
    movement = convertTargetOffsetToMovement(targetOffset),
    animationSpec = animationSpec,
    priority = priority
)

/**
 * Snaps the dragging position to the [targetOffset].
 *
 * @param targetOffset Target dragging offset.
 * @param priority Priority when canceling other mutations.
 *
 * @return Movement that has been applied.
 */
suspend fun ContentDragState.snapTo(
    targetOffset: FloatOffset,
    priority: MutationPriority = MutationPriority.Default
): FloatOffset {
    // Stays Zero unless the drag block runs and assigns the applied movement.
    var movement = FloatOffset.Zero
    // The target is converted inside the drag block, so it is measured from the offset in effect
    // once this mutation holds priority.
    drag(priority) {
        movement = dragBy(convertTargetOffsetToMovement(targetOffset))
    }
    return movement
}

/**
 * Clamps the target into 0..maxOffset on both axes before subtracting the current offset, so the
 * movement never leads past either bound. For example, offset 40, maxOffset 100 and target 150
 * clamp to 100, giving a movement of 60.
 */
private fun ContentDragState.convertTargetOffsetToMovement(targetOffset: FloatOffset): FloatOffset {
    val coercedTargetOffset = targetOffset.coerceIn(
        FloatOffset.Zero,
        maxOffset
    )
    return coercedTargetOffset - offset
}

fun ContentDragState.calculateTargetOffsetFromItem(
    alignmentInViewport: Alignment,
    localOffset: FloatOffset,
    selector: (children: List<LayoutInfo>) -> LayoutInfo?
): FloatOffset {
    val currentOffset = offset
    // Without a measured container, or when the selector matches nothing, the current offset comes
    // back unchanged, so the caller applies zero movement.
    val viewportInfo = containerInfo ?: return currentOffset
    val itemInfo = selector(viewportInfo.childrenInfo) ?: return currentOffset
    // Position of the item relative to the viewport, not to the content.
    val itemPosition = viewportInfo.localPositionOf(itemInfo)
    val alignmentOffset = alignmentInViewport.align(
        itemInfo.size,
        viewportInfo.size
    )
    // Distance the content must travel so the item lands where the alignment puts an item of its
    // size. For example, an item at 300 that the alignment would place at 75 needs 225 more.
    val itemOffset = itemPosition - alignmentOffset
    // The result is absolute and may fall outside 0..maxOffset; clamping happens only when it is
    // converted into a movement.
    return currentOffset + itemOffset + localOffset
}
