/*
 * Scroll helpers for ContentScrollState: remembering a saveable state, checking bounds, and
 * scrolling to an absolute offset or to a chosen child item. Item-based calls pick a child from
 * the container's child layout list and turn it into a target offset with
 * calculateTargetOffsetFromItem. They then animate or snap to that offset. Every target is clamped
 * to 0..maxOffset and converted to an amount equal to offset minus target, so a positive amount
 * lowers the offset. If layout info, orientation or the chosen item is absent, the target is the
 * current offset and the requested amount is zero.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.layout.layoutId
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ParentDataContainer
import net.wellarel.fork.ui.util.MutationPriority

private const val IncrementInterval = 20L

const val TestAmountDuration = 0.02f

/**
 * Saved and restored through ContentScrollState.Saver, so the offset survives recreation that
 * rememberSaveable covers.
 */
@Composable
fun rememberContentScrollState(initialOffset: Float = 0f): ContentScrollState =
    rememberSaveable(saver = ContentScrollState.Saver) {
        ContentScrollState(initialOffset)
    }

/**
 * Scrolling by amount subtracts it from offset; e.g. offset 40, maxOffset 100: amount 50 gives -10
 * and returns false, amount -60 gives 100 and returns true.
 */
fun ContentScrollState.canScroll(amount: Float): Boolean = 0f <= offset - amount && offset - amount <= maxOffset

suspend fun ContentScrollState.animateToItemByIndex(
    index: Int,
    alignmentInViewport: Alignment.HorizontalOrVertical = Alignment.CenterOnAxis,
    localOffset: Float = 0f,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.Default
): Float =
    animateToItem(alignmentInViewport, localOffset, animationSpec, priority) {
        // getOrNull yields null for an out-of-range index, which makes the target equal the
        // current offset.
        it.getOrNull(index)
    }

suspend fun ContentScrollState.snapToItemByIndex(
    index: Int,
    alignmentInViewport: Alignment.HorizontalOrVertical = Alignment.CenterOnAxis,
    localOffset: Float = 0f,
    priority: MutationPriority = MutationPriority.Default
): Float =
    snapToItem(alignmentInViewport, localOffset, priority) {
        it.getOrNull(index)
    }

suspend fun ContentScrollState.animateToItemByLayoutId(
    layoutId: Any?,
    alignmentInViewport: Alignment.HorizontalOrVertical = Alignment.CenterOnAxis,
    localOffset: Float = 0f,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.Default
): Float =
    animateToItem(alignmentInViewport, localOffset, animationSpec, priority) {
        // Takes the first child whose layoutId matches; every child is cast to
        // ParentDataContainer, so each entry in childrenInfo must be one.
        it.firstOrNull { info ->
            (info as ParentDataContainer).layoutId == layoutId
        }
    }

suspend fun ContentScrollState.snapToItemByLayoutId(
    layoutId: Any?,
    alignmentInViewport: Alignment.HorizontalOrVertical = Alignment.CenterOnAxis,
    localOffset: Float = 0f,
    priority: MutationPriority = MutationPriority.Default
): Float =
    snapToItem(alignmentInViewport, localOffset, priority) {
        it.firstOrNull { info ->
            (info as ParentDataContainer).layoutId == layoutId
        }
    }

suspend fun ContentScrollState.animateToItem(
    alignmentInViewport: Alignment.HorizontalOrVertical = Alignment.CenterOnAxis,
    localOffset: Float = 0f,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.Default,
    selector: (List<LayoutInfo>) -> LayoutInfo?
): Float {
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

suspend fun ContentScrollState.snapToItem(
    alignmentInViewport: Alignment.HorizontalOrVertical = Alignment.CenterOnAxis,
    localOffset: Float = 0f,
    priority: MutationPriority = MutationPriority.Default,
    selector: (List<LayoutInfo>) -> LayoutInfo?
): Float {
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
 * Returns the amount reported by animateScrollBy rather than the requested distance.
 */
suspend fun ContentScrollState.animateTo(
    targetOffset: Float,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.Default
): Float { // <-- Actual amount
    return animateScrollBy(
        convertTargetOffsetToScrollAmount(targetOffset),
        animationSpec,
        priority
    )
}

suspend fun ContentScrollState.snapTo(
    targetOffset: Float,
    priority: MutationPriority = MutationPriority.Default
): Float { // <-- Actual amount
    // Starts at zero so the result stays 0 if the scroll block never assigns it.
    var amount = 0f
    scroll(priority) {
        // Clamping happens here, inside the scroll block, using offset as read at that moment.
        amount = scrollBy(convertTargetOffsetToScrollAmount(targetOffset))
    }
    return amount
}

private fun ContentScrollState.convertTargetOffsetToScrollAmount(targetOffset: Float): Float {
    // E.g. offset 100, target 300, maxOffset 250: target clamps to 250, amount is -150, and
    // subtracting it moves offset to 250.
    return offset - targetOffset.coerceIn(0f, maxOffset)
}

fun ContentScrollState.calculateTargetOffsetFromItem(
    alignmentInViewport: Alignment.HorizontalOrVertical,
    localOffset: Float,
    selector: (List<LayoutInfo>) -> LayoutInfo?
): Float {
    val info = containerInfo
        ?: return offset
    val orientation = containerOrientation
        ?: return offset
    val item = selector(info.childrenInfo)
        ?: return offset

    // Item position in the container's local coordinates; only the axis matching the orientation
    // is used below.
    val itemPositionOffset = info.localPositionOf(item)

    // Item start minus where the alignment places an item of that size in the container; e.g. y
    // 300 with align giving 150 yields 150.
    val alignmentOffset = when (orientation) {
        LayoutOrientation.Vertical ->
            itemPositionOffset.y - alignmentInViewport.align(item.size.height, info.size.height)
        LayoutOrientation.Horizontal ->
            itemPositionOffset.x - alignmentInViewport.align(item.size.width, info.size.width)
    }
    // Adds the current offset so the result is absolute; continuing the example, offset 50 and
    // localOffset 10 give 210.
    return offset + alignmentOffset + localOffset
}
