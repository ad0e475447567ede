/*
 * Draws a two-state toggle as an outer box holding a full-size track layer and a thumb layer that
 * slides horizontally between anchors. Both layers read one AxisAnchoredDragState, seeded from
 * isChecked. Its fraction feeds the border and background of each style, and its rounded offset
 * places the thumb. Tapping the track reports the opposite of the drag target through
 * onValueChanged, and dragging the thumb reports each candidate through the drag predicate. A
 * LaunchedEffect animates the thumb when the caller changes isChecked, and the Theme getters and
 * SwitchStyleProvider supply default styles through composition locals.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.input.LocalVisualIndication
import net.wellarel.fork.ui.foundation.input.axisAnchoredDraggable
import net.wellarel.fork.ui.foundation.input.focusable
import net.wellarel.fork.ui.foundation.input.hoverable
import net.wellarel.fork.ui.foundation.input.rememberAxisAnchoredDragState
import net.wellarel.fork.ui.foundation.input.toggleable
import net.wellarel.fork.ui.foundation.input.visualIndication
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectFocusState
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.foundation.layout.offset
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.foundation.layout.wrapContentSize
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

private val AnchorsPlaceholder = mapOf(0f to false)

// The switch does not react to thumb size changes.
private val OnThumbSizeChanged: (IntSize) -> Unit = {}

@Composable
fun Switch(
    isChecked: Boolean,
    onValueChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    thumbStyle: SliderThumbStyle = Theme.switchThumb,
    thumbPadding: PaddingValues = SwitchDefaults.ThumbPadding,
    thumbSizer: ThumbSizer = SwitchDefaults.Horizontal.DefaultThumbSizer,
    trackStyle: SliderTrackStyle = Theme.switchTrack
) {
    Box(
        modifier = modifier
            .minSize(SwitchDefaults.Horizontal.MinSize),
        propagateMinConstraints = true
    ) {
        // isChecked only seeds the drag state here; later changes reach it through the
        // LaunchedEffect below. The predicate is remembered per onValueChanged instance, so a
        // stable callback keeps the same lambda across recompositions.
        val dragState = rememberAxisAnchoredDragState(isChecked).apply {
            // Every candidate is reported and accepted.
            updateCandidatePredicate(
                remember(onValueChanged) {
                    { candidate ->
                        onValueChanged(candidate)
                        // Returning true lets the drag state settle on whatever value the gesture
                        // ends at, without waiting for the caller to confirm it.
                        true
                    }
                }
            )
            // This apply block runs on every composition, so the predicate and thresholds are
            // pushed to the drag state each time.
            updateThresholds(DefaultThresholds)
        }
        // Moves the thumb when isChecked changes from outside.
        LaunchedEffect(isChecked) {
            // Skips animation when the change came from the drag itself. For example, a drag
            // settles on true, the caller sets isChecked to true, the target is already true, and
            // nothing runs.
            if (isChecked != dragState.targetValue) {
                dragState.animateTo(isChecked)
            }
        }
        // The track is declared before the thumb and shares its interaction source, so the
        // interaction keys separate what each layer reacts to.
        SwitchTrack(
            switchTrackScope = this,
            dragState = dragState,
            onValueChanged = onValueChanged,
            isEnabled = isEnabled,
            interactionSource = interactionSource,
            trackStyle = trackStyle,
            modifier = Modifier
        )
        SwitchThumb(
            switchThumbScope = this,
            dragState = dragState,
            isEnabled = isEnabled,
            interactionSource = interactionSource,
            thumbStyle = thumbStyle,
            thumbPadding = thumbPadding,
            thumbSizer = thumbSizer,
            modifier = Modifier
        )
    }
}

val Theme.switchTrack: SliderTrackStyle
    @ReadOnlyComposable
    @Composable
    get() = LocalSwitchTrack.current

val Theme.switchThumb: SliderThumbStyle
    @ReadOnlyComposable
    @Composable
    get() = LocalSwitchThumb.current

@Composable
fun SwitchStyleProvider(
    thumbStyle: SliderThumbStyle,
    trackStyle: SliderTrackStyle,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalSwitchThumb provides thumbStyle,
        LocalSwitchTrack provides trackStyle,
        content = content
    )
}

@Composable
private fun SwitchTrack(
    switchTrackScope: BoxScope,
    dragState: AxisAnchoredDragState<Boolean>,
    onValueChanged: (Boolean) -> Unit,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    trackStyle: SliderTrackStyle,
    modifier: Modifier
) {
    val fraction = dragState.fraction
    // The track highlight follows focus under the Track key, while the thumb highlight follows
    // hover under the Thumb key.
    val isSelected by interactionSource.collectFocusState(TrackThumbInteractions.Track)

    // Passing the drag fraction lets the style blend its colours while the thumb is between the
    // off and on positions.
    val border by trackStyle.border(isEnabled, isSelected, fraction)
    val background by trackStyle.background(isEnabled, isSelected, fraction)

    Box(
        modifier = with(switchTrackScope) {
            modifier
                .matchParentSize()
                .let {
                    // When disabled, no input modifiers are attached, and only the border and
                    // background are drawn.
                    if (isEnabled) {
                        it
                            .toggleable(interactionSource, TrackThumbInteractions.Thumb) {
                                // Reports the negation of the drag target, not of isChecked. If
                                // the target is false, true is reported, and the thumb moves only
                                // once the caller passes isChecked = true back in.
                                onValueChanged(!dragState.targetValue)
                            }
                            .hoverable(interactionSource, TrackThumbInteractions.Thumb)
                            .focusable(interactionSource, TrackThumbInteractions.Track)
                    } else {
                        it
                    }
                }
        }.border(border)
            .background(background)
    )
}

@Composable
private fun SwitchThumb(
    switchThumbScope: BoxScope,
    dragState: AxisAnchoredDragState<Boolean>,
    isEnabled: Boolean,
    interactionSource: MutableInteractionSource,
    thumbStyle: SliderThumbStyle,
    thumbPadding: PaddingValues,
    thumbSizer: ThumbSizer,
    modifier: Modifier
) {
    val fraction = dragState.fraction
    val isSelected by interactionSource.collectHoverState(TrackThumbInteractions.Thumb)

    val border by thumbStyle.border(isEnabled, isSelected, fraction)
    val background by thumbStyle.background(isEnabled, isSelected, fraction)

    Box(
        modifier = with(switchThumbScope) {
            // The thumb fills the parent, shrinks to its own size at the centre left, and is inset
            // by the padding. It is then shifted right by the drag offset, sized by thumbSizer,
            // and given the drag state and padding for anchor calculation.
            modifier
                .matchParentSize()
                .wrapContentSize(Alignment.CenterLeft)
                .padding(thumbPadding)
                .offset { IntOffset(dragState.roundedOffset, 0) }
                .thumbSizer(OnThumbSizeChanged, thumbSizer)
                .switchAnchorsCalculator(dragState, thumbPadding)
                .let {
                    // A disabled thumb still follows the drag state's offset, so it shows the
                    // current value but cannot be dragged or hovered.
                    if (isEnabled) {
                        it
                            .hoverable(interactionSource, TrackThumbInteractions.Thumb)
                            .axisAnchoredDraggable(dragState, interactionSource, TrackThumbInteractions.Thumb)
                            .visualIndication(interactionSource, LocalVisualIndication.current, TrackThumbInteractions.Thumb)
                    } else {
                        it
                    }
                }
        }.border(border)
            .background(background)
    )
}

/**
 * Appends a SwitchAnchorsCalculatorModifier built from the same drag state and thumb padding used
 * for the thumb's offset.
 */
private fun Modifier.switchAnchorsCalculator(
    dragState: AxisAnchoredDragState<Boolean>,
    thumbPadding: PaddingValues
): Modifier {
    return this.then(SwitchAnchorsCalculatorModifier(dragState, thumbPadding))
}
