package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatOffsetAnimationSpec
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.layout.layoutId
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ParentDataContainer
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.coerceIn
import net.wellarel.fork.ui.util.MutationPriority

const val TestMovementDuration = 0.02f

/**
 * Constructs a dragging state for scrolling, which is limited to 0 on the minimum side and
 * [ContentDragState.maxOffset] on the maximum side.
 */
@Composable
fun rememberContentDragState(initialOffset: FloatOffset = FloatOffset.Zero): ContentDragState = rememberSaveable(
    saver = ContentDragState.saver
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
    priority: Int = MutationPriority.Default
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
    priority: Int = MutationPriority.Default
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
    priority: Int = MutationPriority.Default,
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
    priority: Int = MutationPriority.Default,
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
    priority: Int = MutationPriority.Default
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
    priority: Int = MutationPriority.Default
): FloatOffset {
    // Stays Zero unless the drag block runs and assigns the applied movement.
    var movement = FloatOffset.Zero
    // The target is converted inside the drag block, so it is measured from the offset in effect
    // once this mutation holds priority.
    drag(priority) {
        val providedMovement = convertTargetOffsetToMovement(targetOffset)
        movement = dragBy(providedMovement)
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
