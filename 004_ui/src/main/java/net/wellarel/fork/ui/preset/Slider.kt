/*
 * Provides the preset Slider composables in two forms: a continuous one for a Float within a
 * range, and a discrete one that picks from a list of values. Each public overload hands its
 * arguments to a private slider. That slider stacks a track and a thumb inside a Box sized by
 * sliderDefaultSize, and both children use matchParentSize. The track's colours and content follow
 * the fraction, and its selector modifier turns pointer input into new values. The thumb is pinned
 * to the start edge for the direction and moved along the axis by a drag state's rounded offset.
 * Inside one slider the thumb writes its measured size into a shared ref and the track reads that
 * size back. Value and fraction are passed as remembered providers over updated state, so the
 * lambdas stay stable and always read the latest numbers. Styles come from composition locals,
 * read through the Theme extensions and replaced by SliderStyleProvider.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow

import kotlin.ranges.ClosedFloatingPointRange

import kotlinx.coroutines.flow.first

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SnapSpec
import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.input.AxisAnchorThreshold
import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.input.AxisDragState
import net.wellarel.fork.ui.foundation.input.LocalVisualIndication
import net.wellarel.fork.ui.foundation.input.axisAnchoredDraggable
import net.wellarel.fork.ui.foundation.input.focusable
import net.wellarel.fork.ui.foundation.input.hoverable
import net.wellarel.fork.ui.foundation.input.pointerIconOnHover
import net.wellarel.fork.ui.foundation.input.rememberAxisAnchoredDragState
import net.wellarel.fork.ui.foundation.input.rememberAxisDragState
import net.wellarel.fork.ui.foundation.input.visualIndication
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.layout.Arrangement
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.fillMaxHeight
import net.wellarel.fork.ui.foundation.layout.fillMaxWidth
import net.wellarel.fork.ui.foundation.layout.minHeight
import net.wellarel.fork.ui.foundation.layout.minWidth
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.foundation.layout.wrapContentSize
import net.wellarel.fork.ui.foundation.layout.list.Row
import net.wellarel.fork.ui.foundation.layout.list.RowScope
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.context.key.isCtrlPressed
import net.wellarel.fork.ui.ui.context.key.isShiftPressed
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.layout.isHorizontal
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.ref

/**
 * Track style from LocalSliderTrack; Slider uses it as the default trackStyle, so
 * SliderStyleProvider changes it for every slider beneath it.
 */
val Theme.sliderTrack: SliderTrackStyle
    @JvmName("getSliderTrack")
    @ReadOnlyComposable
    @Composable
    get() = LocalSliderTrack.current

/**
 * Thumb style from LocalSliderThumb, the default thumbStyle of both Slider overloads.
 */
val Theme.sliderThumb: SliderThumbStyle
    @JvmName("getSliderThumb")
    @ReadOnlyComposable
    @Composable
    get() = LocalSliderThumb.current

/**
 * Supplies both styles at once to content, so any Slider inside that leaves thumbStyle or
 * trackStyle unset picks these up.
 */
@Composable
fun SliderStyleProvider(
    thumbStyle: SliderThumbStyle,
    trackStyle: SliderTrackStyle,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalSliderThumb provides thumbStyle,
        LocalSliderTrack provides trackStyle,
        content = content,
    )
}

/**
 * Continuous slider over range. The thumb's position uses value clamped to the range, so a value
 * outside it sits at an end. An inverted or empty range puts the thumb at the start.
 */
@Composable
fun Slider(
    value: Float,
    onValueChanged: (Float) -> Unit,
    range: ClosedFloatingPointRange<Float>,
    modifier: Modifier = Modifier,
    direction: LayoutDirection = LayoutDirection.Right,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember(::MutableInteractionSource),
    thumbStyle: SliderThumbStyle = Theme.sliderThumb,
    thumbPadding: PaddingValues = SliderDefaults.ThumbPadding,
    thumbSizer: ThumbSizer = if (direction.isHorizontal) SliderDefaults.Horizontal.DefaultThumbSizer else SliderDefaults.Vertical.DefaultThumbSizer,
    trackStyle: SliderTrackStyle = Theme.sliderTrack,
    trackContentPadding: PaddingValues = if (direction.isHorizontal) SliderDefaults.Horizontal.TrackContentPadding else SliderDefaults.Vertical.TrackContentPadding,
    trackContentArrangement: Arrangement.Horizontal = Arrangement.center,
    trackContent: (@Composable RowScope.(value: Float) -> Unit)? = null,
) {
    ContinuousSlider(
        value, onValueChanged, range, direction, isEnabled, interactionSource,
        thumbStyle, thumbPadding, thumbSizer, trackStyle, trackContentPadding,
        trackContentArrangement, trackContent, modifier,
    )
}

/**
 * Discrete slider whose thumb stops at anchors built from values; value chooses the anchor, and a
 * settled drag reports its candidate through onValueChanged.
 */
@Composable
fun <T> Slider(
    value: T,
    onValueChanged: (T) -> Unit,
    values: List<T>,
    modifier: Modifier = Modifier,
    direction: LayoutDirection = LayoutDirection.Right,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember(::MutableInteractionSource),
    thumbStyle: SliderThumbStyle = Theme.sliderThumb,
    thumbPadding: PaddingValues = SliderDefaults.ThumbPadding,
    thumbSizer: ThumbSizer = if (direction.isHorizontal) SliderDefaults.Horizontal.DefaultThumbSizer else SliderDefaults.Vertical.DefaultThumbSizer,
    trackStyle: SliderTrackStyle = Theme.sliderTrack,
    trackContentPadding: PaddingValues = if (direction.isHorizontal) SliderDefaults.Horizontal.TrackContentPadding else SliderDefaults.Vertical.TrackContentPadding,
    trackContentArrangement: Arrangement.Horizontal = Arrangement.center,
    trackContent: (@Composable RowScope.(value: T) -> Unit)? = null,
) {
    DiscreteSlider(
        value, onValueChanged, values, direction, isEnabled, interactionSource,
        thumbStyle, thumbPadding, thumbSizer, trackStyle, trackContentPadding,
        trackContentArrangement, trackContent, modifier,
    )
}

/**
 * Shared track body for both sliders. It reads fractionProvider during composition, so it
 * recomposes as the fraction changes, and the fraction feeds the border, background and content
 * colours. Content is given the current value from valueProvider.
 */
@Composable
private fun <T> BaseSliderTrack(
    valueProvider: () -> T,
    fractionProvider: () -> Float,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    trackStyle: SliderTrackStyle,
    trackContentPadding: PaddingValues,
    trackContentArrangement: Arrangement.Horizontal,
    trackContent: (@Composable RowScope.(value: T) -> Unit)?,
    modifier: Modifier,
) {
    val fraction = fractionProvider()
    val isFocused by interactionSource.collectFocusState(TrackThumbInteractions.Track)
    // Only track focus marks the track as selected. Hover on the track is registered under the
    // Thumb key, so hovering the track highlights the thumb instead.
    val isSelected = isFocused
    val border by trackStyle.border(isEnabled, isSelected, fraction)
    val background by trackStyle.background(isEnabled, isSelected, fraction)
    Row(
        modifier = modifier
            .border(border)
            .background(background)
            .padding(trackContentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = trackContentArrangement,
    ) {
        if (trackContent != null) {
            // The content colour is resolved only when there is content to provide it to, through
            // LocalContentColor.
            val contentColor by trackStyle.content(isEnabled, fraction)
            CompositionLocalProvider(
                LocalContentColor provides contentColor,
            ) {
                trackContent(valueProvider())
            }
        }
    }
}

/**
 * Shared thumb body. It is selected while hovered or focused under the Thumb key, and that key
 * also receives hover from the whole track.
 */
@Composable
private fun BaseSliderThumb(
    fractionProvider: () -> Float,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbStyle: SliderThumbStyle,
    modifier: Modifier,
) {
    val fraction = fractionProvider()
    // Because both track modifier chains register hoverable with TrackThumbInteractions.Thumb,
    // this is true while the pointer is anywhere over an enabled slider.
    val isHovered by interactionSource.collectHoverState(TrackThumbInteractions.Thumb)
    val isFocused by interactionSource.collectFocusState(TrackThumbInteractions.Thumb)
    val isSelected = isHovered || isFocused
    val border by thumbStyle.border(isEnabled, isSelected, fraction)
    val background by thumbStyle.background(isEnabled, isSelected, fraction)
    Box(
        modifier = modifier
            .border(border)
            .background(background),
    )
}

/**
 * Unit axis vector for each layout direction. getValue throws for a direction missing from these
 * four entries.
 */
private val AxisDirections = mapOf(
    LayoutDirection.Right to FloatOffset.Right,
    LayoutDirection.Up to FloatOffset.Up,
    LayoutDirection.Down to FloatOffset.Down,
    LayoutDirection.Left to FloatOffset.Left,
)

/**
 * Fills the main axis and sets a minimum size across it, from SliderDefaults for the matching
 * orientation.
 */
private fun Modifier.sliderDefaultSize(direction: LayoutDirection): Modifier {
    return if (direction.isHorizontal) fillMaxWidth().minHeight(SliderDefaults.Horizontal.MinHeight) else fillMaxHeight().minWidth(SliderDefaults.Vertical.MinWidth)
}

private fun Modifier.sliderTrackPointerIcon(direction: LayoutDirection): Modifier {
    // The hover cursor matches the drag axis.
    return pointerIconOnHover(if (direction.isHorizontal) PointerIcon.MoveHorizontally else PointerIcon.MoveVertically)
}

/**
 * The drag state holds only an offset and its maximum. The value is mapped to a fraction here, and
 * the LaunchedEffect below pushes each new fraction into the state as an offset.
 */
@Composable
private fun ContinuousSlider(
    value: Float,
    onValueChanged: (Float) -> Unit,
    range: ClosedFloatingPointRange<Float>,
    direction: LayoutDirection,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbStyle: SliderThumbStyle,
    thumbPadding: PaddingValues,
    thumbSizer: ThumbSizer,
    trackStyle: SliderTrackStyle,
    trackContentPadding: PaddingValues,
    trackContentArrangement: Arrangement.Horizontal,
    trackContent: (@Composable RowScope.(value: Float) -> Unit)?,
    modifier: Modifier,
) {
    // propagateMinConstraints passes the minimum size from sliderDefaultSize on to both children.
    Box(
        modifier = modifier.sliderDefaultSize(direction),
        propagateMinConstraints = true,
    ) {
        val state = rememberAxisDragState()
        // Called on every recomposition, so a change of direction reaches the existing drag state.
        state.updateAxisDirection(AxisDirections.getValue(direction))
        // One mutable holder for the thumb's size, starting at zero. The thumb's sizer writes it
        // and the track selector reads it, without either keeping its own copy.
        val thumbSizeRef = remember { ref(IntSize.Zero) }
        val thumbSizeProvider = remember { thumbSizeRef::value }
        val thumbSizeUpdater = remember { thumbSizeRef::value::set }
        // rememberUpdatedState plus a remembered getter gives a lambda whose identity never
        // changes but which always returns the latest value.
        val valueState = rememberUpdatedState(value)
        val valueProvider = remember { valueState::value }
        val rangeStart = range.start
        // An inverted range, for example 5..1, becomes length 0 instead of a negative number.
        val rangeLength = (range.endInclusive - rangeStart).coerceAtLeast(0F)
        // For range 10..30 and value 15, (15 − 10) / 20 = 0.25. A value of 40 gives 1.5, clamped
        // to 1. Length 0 short-circuits to 0 rather than dividing by zero.
        val fraction = if (rangeLength != 0F) ((value - rangeStart) / rangeLength).coerceIn(0F, 1F) else 0F
        val fractionState = rememberUpdatedState(fraction)
        val fractionProvider = remember { fractionState::value }
        // Keep the drag state in sync with the current fraction
        LaunchedEffect(Unit) {
            // The effect starts once and lives as long as the Box. snapshotFlow emits again
            // whenever the fraction state changes, and each emission suspends in snapToFraction
            // until the thumb has a measured travel.
            snapshotFlow { fractionProvider() }.collect { newFraction ->
                state.snapToFraction(newFraction)
            }
        }
        ContinuousSliderTrack(
            thumbSizeProvider = thumbSizeProvider,
            valueProvider = valueProvider,
            onValueChanged = onValueChanged,
            rangeStart = rangeStart,
            rangeLength = rangeLength,
            fractionProvider = fractionProvider,
            direction = direction,
            isEnabled = isEnabled,
            interactionSource = interactionSource,
            thumbPadding = thumbPadding,
            trackStyle = trackStyle,
            trackContentPadding = trackContentPadding,
            trackContentArrangement = trackContentArrangement,
            trackContent = trackContent,
            modifier = Modifier,
        )
        ContinuousSliderThumb(
            dragState = state,
            thumbSizeUpdater = thumbSizeUpdater,
            valueProvider = valueProvider,
            onValueChanged = onValueChanged,
            rangeStart = rangeStart,
            rangeLength = rangeLength,
            fractionProvider = fractionProvider,
            direction = direction,
            isEnabled = isEnabled,
            interactionSource = interactionSource,
            thumbStyle = thumbStyle,
            thumbPadding = thumbPadding,
            thumbSizer = thumbSizer,
            modifier = Modifier,
        )
    }
}

/**
 * When enabled, the track gets the selector that maps pointer positions to values. It needs the
 * thumb size and thumbPadding to find the usable travel. When disabled, no input modifiers are
 * attached at all, so the track neither hovers nor takes focus.
 */
@Composable
private fun BoxScope.ContinuousSliderTrack(
    thumbSizeProvider: () -> IntSize,
    valueProvider: () -> Float,
    onValueChanged: (Float) -> Unit,
    rangeStart: Float,
    rangeLength: Float,
    fractionProvider: () -> Float,
    direction: LayoutDirection,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbPadding: PaddingValues,
    trackStyle: SliderTrackStyle,
    trackContentPadding: PaddingValues,
    trackContentArrangement: Arrangement.Horizontal,
    trackContent: (@Composable RowScope.(value: Float) -> Unit)?,
    modifier: Modifier,
) {
    val trackModifier = modifier.matchParentSize().then(
        if (isEnabled) {
            Modifier
                .continuousSliderTrackSelector(
                    thumbSizeProvider = thumbSizeProvider,
                    onValueChanged = onValueChanged,
                    rangeStart = rangeStart,
                    rangeLength = rangeLength,
                    direction = direction,
                    interactionSource = interactionSource,
                    thumbPadding = thumbPadding,
                )
                .sliderTrackPointerIcon(direction)
                .hoverable(interactionSource, TrackThumbInteractions.Thumb)
                .focusable(interactionSource, TrackThumbInteractions.Track)
        } else {
            Modifier
        }
    )
    BaseSliderTrack(
        valueProvider = valueProvider,
        fractionProvider = fractionProvider,
        isEnabled = isEnabled,
        interactionSource = interactionSource,
        trackStyle = trackStyle,
        trackContentPadding = trackContentPadding,
        trackContentArrangement = trackContentArrangement,
        trackContent = trackContent,
        modifier = trackModifier,
    )
}

/**
 * Order in this chain: fill the box, shrink to the thumb's size pinned at the start edge, inset by
 * thumbPadding, move by the drag offset along the axis, size the thumb and report that size, then
 * record the maximum drag offset from the laid-out thumb. When disabled, the thumb keeps its
 * position and size but gets no hover, keyboard, focus or indication modifiers.
 */
@Composable
private fun BoxScope.ContinuousSliderThumb(
    dragState: AxisDragState,
    thumbSizeUpdater: (IntSize) -> Unit,
    valueProvider: () -> Float,
    onValueChanged: (Float) -> Unit,
    rangeStart: Float,
    rangeLength: Float,
    fractionProvider: () -> Float,
    direction: LayoutDirection,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbStyle: SliderThumbStyle,
    thumbPadding: PaddingValues,
    thumbSizer: ThumbSizer,
    modifier: Modifier,
) {
    val thumbModifier = modifier
        .matchParentSize()
        .wrapContentSize(WrapContentAlignments.getValue(direction))
        .padding(thumbPadding)
        .sliderThumbOffset(dragState::roundedOffset, direction)
        .thumbSizer(thumbSizeUpdater, thumbSizer)
        .continuousSliderMaxDragOffsetCalculator(dragState, direction, thumbPadding)
        .then(
            if (isEnabled) {
                Modifier
                    .hoverable(interactionSource, TrackThumbInteractions.Thumb)
                    .continuousSliderThumbSelector(valueProvider, onValueChanged, rangeStart, rangeLength, direction)
                    .focusable(interactionSource, TrackThumbInteractions.Thumb)
                    .visualIndication(interactionSource, LocalVisualIndication.current, TrackThumbInteractions.Thumb)
            } else {
                Modifier
            }
        )
    BaseSliderThumb(
        fractionProvider = fractionProvider,
        isEnabled = isEnabled,
        interactionSource = interactionSource,
        thumbStyle = thumbStyle,
        modifier = thumbModifier,
    )
}

/**
 * Start-edge anchor for the thumb in each direction: Up starts at the bottom and Down at the top,
 * so a positive offset always moves toward the end of the range.
 */
private val WrapContentAlignments = mapOf(
    LayoutDirection.Right to Alignment.CenterLeft,
    LayoutDirection.Up to Alignment.BottomCenter,
    LayoutDirection.Down to Alignment.TopCenter,
    LayoutDirection.Left to Alignment.CenterRight,
)

/**
 * Here the anchored drag state owns the position, and its fraction drives the styles. The external
 * value is followed by animating the state toward it.
 */
@Composable
private fun <T> DiscreteSlider(
    value: T,
    onValueChanged: (T) -> Unit,
    values: List<T>,
    direction: LayoutDirection,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbStyle: SliderThumbStyle,
    thumbPadding: PaddingValues,
    thumbSizer: ThumbSizer,
    trackStyle: SliderTrackStyle,
    trackContentPadding: PaddingValues,
    trackContentArrangement: Arrangement.Horizontal,
    trackContent: (@Composable RowScope.(value: T) -> Unit)?,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.sliderDefaultSize(direction),
        propagateMinConstraints = true,
    ) {
        val state = rememberAxisAnchoredDragState(value)
        // Each candidate the state proposes is reported to onValueChanged and always accepted by
        // returning true. The lambda is rebuilt only when the callback's identity changes.
        state.updateCandidatePredicate(
            remember(onValueChanged) {
                { candidate: T ->
                    onValueChanged(candidate)
                    true
                }
            }
        )
        state.updateAxisDirection(AxisDirections.getValue(direction))
        // Every pair of neighbouring anchors uses the same relative threshold, DefaultThreshold.
        state.updateThresholds(DefaultThresholds)
        val thumbSizeRef = remember { ref(IntSize.Zero) }
        val thumbSizeProvider = remember { thumbSizeRef::value }
        val thumbSizeUpdater = remember { thumbSizeRef::value::set }
        val valueState = rememberUpdatedState(value)
        val valueProvider = remember { valueState::value }
        // Unlike the continuous slider, the fraction is read from the drag state, so styles follow
        // the thumb during drags and animations and not only after value changes.
        val fractionProvider = remember { state::fraction }
        LaunchedEffect(value) { // Synchronize external value to state
            // Keyed on value, so a newer value cancels an animation still running. The check skips
            // values the state is already heading to, such as one that came from its own accepted
            // candidate.
            if (value != state.targetValue) {
                state.animateTo(value)
            }
        }
        DiscreteSliderTrack(
            dragState = state,
            thumbSizeProvider = thumbSizeProvider,
            valueProvider = valueProvider,
            onValueChanged = onValueChanged,
            fractionProvider = fractionProvider,
            direction = direction,
            isEnabled = isEnabled,
            interactionSource = interactionSource,
            thumbPadding = thumbPadding,
            trackStyle = trackStyle,
            trackContentPadding = trackContentPadding,
            trackContentArrangement = trackContentArrangement,
            trackContent = trackContent,
            modifier = Modifier,
        )
        DiscreteSliderThumb(
            dragState = state,
            thumbSizeUpdater = thumbSizeUpdater,
            valueProvider = valueProvider,
            onValueChanged = onValueChanged,
            values = values,
            fractionProvider = fractionProvider,
            direction = direction,
            isEnabled = isEnabled,
            interactionSource = interactionSource,
            thumbStyle = thumbStyle,
            thumbPadding = thumbPadding,
            thumbSizer = thumbSizer,
            modifier = Modifier,
        )
    }
}

/**
 * Same as the continuous track, except the selector is given the anchored drag state so a press on
 * the track can move it directly.
 */
@Composable
private fun <T> BoxScope.DiscreteSliderTrack(
    dragState: AxisAnchoredDragState<T>,
    thumbSizeProvider: () -> IntSize,
    valueProvider: () -> T,
    onValueChanged: (T) -> Unit,
    fractionProvider: () -> Float,
    direction: LayoutDirection,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbPadding: PaddingValues,
    trackStyle: SliderTrackStyle,
    trackContentPadding: PaddingValues,
    trackContentArrangement: Arrangement.Horizontal,
    trackContent: (@Composable RowScope.(value: T) -> Unit)?,
    modifier: Modifier,
) {
    val trackModifier = modifier.matchParentSize().then(
        if (isEnabled) {
            Modifier
                .discreteSliderTrackSelector(
                    dragState = dragState,
                    thumbSizeProvider = thumbSizeProvider,
                    onValueChanged = onValueChanged,
                    direction = direction,
                    interactionSource = interactionSource,
                    thumbPadding = thumbPadding,
                )
                .sliderTrackPointerIcon(direction)
                .hoverable(interactionSource, TrackThumbInteractions.Thumb)
                .focusable(interactionSource, TrackThumbInteractions.Track)
        } else {
            Modifier
        }
    )
    BaseSliderTrack(
        valueProvider = valueProvider,
        fractionProvider = fractionProvider,
        isEnabled = isEnabled,
        interactionSource = interactionSource,
        trackStyle = trackStyle,
        trackContentPadding = trackContentPadding,
        trackContentArrangement = trackContentArrangement,
        trackContent = trackContent,
        modifier = trackModifier,
    )
}

/**
 * The anchors calculator turns values into positions along the measured travel.
 * axisAnchoredDraggable lets the thumb itself be dragged, and that drag shares the interaction
 * source under the Thumb key.
 */
@Composable
private fun <T> BoxScope.DiscreteSliderThumb(
    dragState: AxisAnchoredDragState<T>,
    thumbSizeUpdater: (IntSize) -> Unit,
    valueProvider: () -> T,
    onValueChanged: (T) -> Unit,
    values: List<T>,
    fractionProvider: () -> Float,
    direction: LayoutDirection,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbStyle: SliderThumbStyle,
    thumbPadding: PaddingValues,
    thumbSizer: ThumbSizer,
    modifier: Modifier,
) {
    val thumbModifier = modifier
        .matchParentSize()
        .wrapContentSize(WrapContentAlignments.getValue(direction))
        .padding(thumbPadding)
        .sliderThumbOffset(dragState::roundedOffset, direction)
        .thumbSizer(thumbSizeUpdater, thumbSizer)
        .discreteSliderAnchorsCalculator(dragState, values, direction, thumbPadding)
        .then(
            if (isEnabled) {
                Modifier
                    .hoverable(interactionSource, TrackThumbInteractions.Thumb)
                    .axisAnchoredDraggable(dragState, interactionSource, TrackThumbInteractions.Thumb)
                    .discreteSliderThumbSelector(valueProvider, onValueChanged, values, direction)
                    .focusable(interactionSource, TrackThumbInteractions.Thumb)
                    .visualIndication(interactionSource, LocalVisualIndication.current, TrackThumbInteractions.Thumb)
            } else {
                Modifier
            }
        )
    BaseSliderThumb(
        fractionProvider = fractionProvider,
        isEnabled = isEnabled,
        interactionSource = interactionSource,
        thumbStyle = thumbStyle,
        modifier = thumbModifier,
    )
}

/**
 * A single relative threshold shared by all discrete sliders through DefaultThresholds.
 */
internal val DefaultThreshold = AxisAnchorThreshold.relative(0.3F)

/**
 * Ignores both anchors, so every transition uses DefaultThreshold.
 */
val DefaultThresholds: (Any?, Any?) -> AxisAnchorThreshold = { _, _ -> DefaultThreshold }

internal const val AnimatableAnchorsSpacing = 10F

internal val ThumbSnapSpec: FiniteAnimationSpec<Float> = SnapSpec()

private fun Modifier.continuousSliderThumbSelector(
    valueProvider: () -> Float,
    onValueChanged: (Float) -> Unit,
    rangeStart: Float,
    rangeLength: Float,
    direction: LayoutDirection,
): Modifier {
    return then(ContinuousSliderThumbSelectorModifier(valueProvider, onValueChanged, rangeStart, rangeLength, direction))
}

private fun Modifier.continuousSliderMaxDragOffsetCalculator(
    dragState: AxisDragState,
    direction: LayoutDirection,
    thumbPadding: PaddingValues,
): Modifier {
    return then(ContinuousSliderMaxDragOffsetCalculatorModifier(dragState, direction, thumbPadding))
}

private fun Modifier.continuousSliderTrackSelector(
    thumbSizeProvider: () -> IntSize,
    onValueChanged: (Float) -> Unit,
    rangeStart: Float,
    rangeLength: Float,
    direction: LayoutDirection,
    interactionSource: MutableInteractionSource,
    thumbPadding: PaddingValues,
): Modifier {
    return then(
        ContinuousSliderTrackSelectorModifier(
            thumbSizeProvider,
            onValueChanged,
            rangeStart,
            rangeLength,
            direction,
            interactionSource,
            thumbPadding,
        )
    )
}

/**
 * Public wrapper around ThumbSizerModifier. The slider passes the updater of its shared size ref,
 * so the track sees the size this sizer produces.
 */
fun Modifier.thumbSizer(thumbSizeUpdater: (IntSize) -> Unit, sizer: ThumbSizer): Modifier {
    return then(ThumbSizerModifier(thumbSizeUpdater, sizer))
}

/**
 * Gives the thumb's travel in pixels along the axis: the parent's size minus both paddings and the
 * thumb's own size. Negative padding fails the require with an IllegalArgumentException. A thumb
 * without parent info fails the non-null assertion. A thumb plus padding larger than the parent
 * gives a negative result.
 */
fun calculateMaxDragOffset(
    thumbInfo: LayoutInfo,
    direction: LayoutDirection,
    thumbPadding: PaddingValues,
): Int {
    return if (direction.isHorizontal) {
        val paddingStart = thumbPadding.calculateLeftPadding()
        val paddingEnd = thumbPadding.calculateRightPadding()
        require(paddingStart >= 0 && paddingEnd >= 0) { "Cannot have negative padding, but found $thumbPadding" }
        // For example, a parent 200 wide, padding 4 on each side and a thumb 20 wide give 200 − 4
        // − 20 − 4 = 172.
        thumbInfo.parentInfo!!.size.width - paddingStart - thumbInfo.size.width - paddingEnd
    } else {
        val paddingTop = thumbPadding.calculateTopPadding()
        val paddingBottom = thumbPadding.calculateBottomPadding()
        require(paddingTop >= 0 && paddingBottom >= 0) { "Cannot have negative padding, but found $thumbPadding" }
        // The vertical case subtracts the top and bottom padding and the thumb's height from the
        // parent's height in the same way.
        thumbInfo.parentInfo!!.size.height - paddingTop - thumbInfo.size.height - paddingBottom
    }
}

private fun <T> Modifier.discreteSliderTrackSelector(
    dragState: AxisAnchoredDragState<T>,
    thumbSizeProvider: () -> IntSize,
    onValueChanged: (T) -> Unit,
    direction: LayoutDirection,
    interactionSource: MutableInteractionSource,
    thumbPadding: PaddingValues,
): Modifier {
    return then(
        DiscreteSliderTrackSelectorModifier(
            dragState,
            thumbSizeProvider,
            onValueChanged,
            direction,
            interactionSource,
            thumbPadding,
        )
    )
}

private fun <T> Modifier.discreteSliderAnchorsCalculator(
    dragState: AxisAnchoredDragState<T>,
    values: List<T>,
    direction: LayoutDirection,
    thumbPadding: PaddingValues,
): Modifier {
    return then(DiscreteSliderAnchorsCalculatorModifier(dragState, values, direction, thumbPadding))
}

private fun <T> Modifier.discreteSliderThumbSelector(
    valueProvider: () -> T,
    onValueChanged: (T) -> Unit,
    values: List<T>,
    direction: LayoutDirection,
): Modifier {
    return then(DiscreteSliderThumbSelectorModifier(valueProvider, onValueChanged, values, direction))
}

// Step used for keyboard adjustment, scaled by the range length and the pressed modifier keys
internal fun calculatePseudoValueStep(rangeLength: Float, modifier: KeyboardModifier): Float {
    // For a range length of 50 the base is 1. Shift makes the step 5, Ctrl makes it 0.2, and both
    // together leave it at 1.
    val base = calculateBaseValueStep(rangeLength)
    val stepModifier = calculateValueStepModifier(modifier)
    return base * stepModifier
}

/**
 * Each bound is inclusive, so a distance of exactly 10 gives 0.1 while 10.5 gives 1. A zero or
 * negative distance falls into the first case and gives 0.001.
 */
private fun calculateBaseValueStep(distance: Float): Float {
    return when {
        distance <= 0.1F -> 0.001F
        distance <= 1F -> 0.01F
        distance <= 10F -> 0.1F
        distance <= 100F -> 1F
        distance <= 1000F -> 10F
        else -> 100F
    }
}

private fun calculateValueStepModifier(modifier: KeyboardModifier): Float {
    val isShiftPressed = modifier.isShiftPressed
    val isCtrlPressed = modifier.isCtrlPressed
    return when {
        // Shift and Ctrl pressed together cancel each other out, so the step stays at the base.
        isShiftPressed && isCtrlPressed -> 1F
        isShiftPressed -> 5F
        isCtrlPressed -> 0.2F
        else -> 1F
    }
}

private fun Modifier.sliderThumbOffset(offsetProvider: () -> Int, direction: LayoutDirection): Modifier {
    return then(SliderThumbOffsetModifier(offsetProvider, direction))
}

/**
 * Moves the thumb straight to [fraction] of its travel, e.g. 0.25 of 200 gives 50. Before the first
 * layout the travel is still 0, so this waits until the thumb's layout has measured it.
 */
private suspend fun AxisDragState.snapToFraction(fraction: Float) {
    // maxOffset is read afresh on each call, so once the travel is measured this returns at once.
    // If the travel stays 0, the call keeps waiting, and the collector in ContinuousSlider takes
    // no later fraction until it resumes. A fraction of 0 always gives offset 0.
    offset = snapshotFlow { maxOffset }.first { it > 0F } * fraction
}
