/*
 * Draws vertical and horizontal scrollbars for a ContentScrollState. Each public composable keeps
 * the track's main-axis length in state and builds a ScrollbarController from that length and the
 * scroll state. It then stacks a full-size track under a thumb inside one Box. The thumb's
 * size-calculator modifier reports the measured length back through an updater lambda, which
 * writes the state and recreates the controller, so thumb size and position follow both layout and
 * scrolling. Track and thumb share one MutableInteractionSource, so hover reported by the track
 * recolours the thumb. The style comes from a composition local, read through Theme.scrollbar and
 * set by ScrollbarStyleProvider.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue

import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.input.ContentScrollMode
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.contentScrollable
import net.wellarel.fork.ui.foundation.input.hoverable
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.collectHoverState
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.foundation.layout.fillMaxHeight
import net.wellarel.fork.ui.foundation.layout.fillMaxWidth
import net.wellarel.fork.ui.foundation.layout.height
import net.wellarel.fork.ui.foundation.layout.minHeight
import net.wellarel.fork.ui.foundation.layout.minWidth
import net.wellarel.fork.ui.foundation.layout.offset
import net.wellarel.fork.ui.foundation.layout.width
import net.wellarel.fork.ui.foundation.layout.wrapContentHeight
import net.wellarel.fork.ui.foundation.layout.wrapContentWidth
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.IntOffset

/**
 * Vertical scrollbar: its width is at least the default minimum and it fills the available height.
 * The scrollState passed in is the one the track scrolls and the thumb reflects.
 */
@Composable
fun VerticalScrollbar(
    scrollState: ContentScrollState,
    modifier: Modifier = Modifier,
    scrollbarScrollMode: ContentScrollMode = ContentScrollMode.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    scrollbarStyle: ScrollbarStyle = Theme.scrollbar
) {
    // TopLeft alignment puts the thumb's offset at zero at the top edge, and
    // propagateMinConstraints passes the Box's minimum width on to both children.
    Box(
        modifier = modifier
            .minWidth(ScrollbarDefaults.Vertical.MinSize.width)
            .fillMaxHeight(),
        contentAlignment = Alignment.TopLeft,
        propagateMinConstraints = true
    ) {
        // Starts at 0 until the first layout pass reports a real length, so the first controller
        // is built for a zero-length track.
        var trackHeight by remember { mutableStateOf(0) }
        // The lambda is remembered without keys, so its identity stays the same across
        // recompositions while it still writes the current state.
        val trackHeightUpdater: (Int) -> Unit = remember { { trackHeight = it } }
        // Keyed on both values, so a new track length or a different scroll state rebuilds the
        // controller, and the thumb recomposes with fresh sizes.
        val controller = remember(trackHeight, scrollState) {
            ScrollbarController(trackHeight, scrollState)
        }

        // Declared before the thumb, so the thumb is drawn on top of the track.
        ScrollbarTrack(
            orientation = LayoutOrientation.Vertical,
            controller = controller,
            scrollbarScrollMode = scrollbarScrollMode,
            interactionSource = interactionSource,
            modifier = Modifier
        )
        VerticalScrollbarThumb(
            controller = controller,
            trackHeightUpdater = trackHeightUpdater,
            interactionSource = interactionSource,
            scrollbarStyle = scrollbarStyle,
            modifier = Modifier
        )
    }
}

/**
 * Mirror of VerticalScrollbar with the axes swapped: it fills the width, has a minimum height, and
 * tracks width instead of height.
 */
@Composable
fun HorizontalScrollbar(
    scrollState: ContentScrollState,
    modifier: Modifier = Modifier,
    scrollbarScrollMode: ContentScrollMode = ContentScrollMode.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    scrollbarStyle: ScrollbarStyle = Theme.scrollbar
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .minHeight(ScrollbarDefaults.Horizontal.MinSize.height),
        contentAlignment = Alignment.TopLeft,
        propagateMinConstraints = true
    ) {
        var trackWidth by remember { mutableStateOf(0) }
        val trackWidthUpdater: (Int) -> Unit = remember { { trackWidth = it } }
        val controller = remember(trackWidth, scrollState) {
            ScrollbarController(trackWidth, scrollState)
        }

        ScrollbarTrack(
            orientation = LayoutOrientation.Horizontal,
            controller = controller,
            scrollbarScrollMode = scrollbarScrollMode,
            interactionSource = interactionSource,
            modifier = Modifier
        )
        HorizontalScrollbarThumb(
            controller = controller,
            trackWidthUpdater = trackWidthUpdater,
            interactionSource = interactionSource,
            scrollbarStyle = scrollbarStyle,
            modifier = Modifier
        )
    }
}

/* Theme */

val Theme.scrollbar: ScrollbarStyle
    /**
     * Reads whatever style the nearest ScrollbarStyleProvider supplied; it is read-only, so
     * reading it adds no groups to the composition.
     */
    @Composable
    @ReadOnlyComposable
    get() = LocalScrollbar.current

/**
 * Makes the given style the default for every scrollbar in content that does not pass its own
 * scrollbarStyle.
 */
@Composable
@NonRestartableComposable
fun ScrollbarStyleProvider(
    scrollbar: ScrollbarStyle,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalScrollbar provides scrollbar,
        content = content
    )
}

/* Internal */

@Composable
private fun BoxScope.ScrollbarTrack(
    orientation: LayoutOrientation,
    controller: ScrollbarController,
    scrollbarScrollMode: ContentScrollMode,
    interactionSource: MutableInteractionSource,
    modifier: Modifier
) {
    // The track covers the whole Box. It handles relocation, content scrolling and hover
    // reporting, and draws nothing itself.
    Box(
        modifier = modifier
            .matchParentSize()
            .scrollbarTrackRelocator(orientation, controller, interactionSource)
            .contentScrollable(controller.scrollState, scrollbarScrollMode)
            .hoverable(interactionSource, TrackThumbInteractions.Thumb)
    )
}

/**
 * Wraps the shared controller and interaction source in a modifier element that works along the
 * given orientation.
 */
private fun Modifier.scrollbarTrackRelocator(
    orientation: LayoutOrientation,
    controller: ScrollbarController,
    interactionSource: MutableInteractionSource,
): Modifier = this.then(ScrollbarTrackRelocatorModifier(orientation, controller, interactionSource))

/**
 * Sends the main-axis size for the given orientation to the updater, which closes the loop back to
 * the state held by the public composable.
 */
private fun Modifier.scrollbarTrackSizeCalculator(
    trackMainAxisSizeUpdater: (Int) -> Unit,
    orientation: LayoutOrientation
): Modifier = this.then(ScrollbarTrackSizeCalculatorModifier(trackMainAxisSizeUpdater, orientation))

@Composable
private fun BoxScope.VerticalScrollbarThumb(
    controller: ScrollbarController,
    trackHeightUpdater: (Int) -> Unit,
    interactionSource: MutableInteractionSource,
    scrollbarStyle: ScrollbarStyle,
    modifier: Modifier
) {
    // The offset lambda below runs during placement, after composition. Reading through this
    // updated state makes it use the latest controller rather than the one it first captured.
    val controllerRemembered by rememberUpdatedState(controller)
    // The thumb never gets shorter than the default minimum height. For example, if
    // roundedThumbSize is 4 and that minimum were 20, the thumb would be 20 tall.
    val thumbHeight = controller.roundedThumbSize.coerceAtLeast(ScrollbarDefaults.Vertical.MinSize.height)
    val isHovered by interactionSource.collectHoverState()
    // Hover is the only condition that selects the thumb. Because the track also reports into this
    // source, hovering anywhere on the track counts.
    val isSelected = isHovered
    // The style returns state, so a change of colour only affects what reads background.
    val background by scrollbarStyle.background(isSelected)
    // The size calculator comes first so it sees the full constraints of the Box.
    // wrapContentHeight(Top) then lets the thumb take its own height from the top, shifted down by
    // the controller's offset.
    Box(
        modifier = modifier
            .scrollbarTrackSizeCalculator(trackHeightUpdater, LayoutOrientation.Vertical)
            .matchParentSize()
            .wrapContentHeight(Alignment.Top)
            .offset { IntOffset(0, controllerRemembered.roundedOffset) }
            .height(thumbHeight)
            .background(background)
    )
}

@Composable
private fun BoxScope.HorizontalScrollbarThumb(
    controller: ScrollbarController,
    trackWidthUpdater: (Int) -> Unit,
    interactionSource: MutableInteractionSource,
    scrollbarStyle: ScrollbarStyle,
    modifier: Modifier
) {
    val controllerRemembered by rememberUpdatedState(controller)
    // Same floor as the vertical thumb, applied to width with the horizontal default minimum.
    val thumbWidth = controller.roundedThumbSize.coerceAtLeast(ScrollbarDefaults.Horizontal.MinSize.width)
    val isHovered by interactionSource.collectHoverState()
    val isSelected = isHovered
    val background by scrollbarStyle.background(isSelected)
    // The horizontal counterpart of the vertical thumb: it reports the width, aligns to the left
    // and shifts along x only.
    Box(
        modifier = modifier
            .scrollbarTrackSizeCalculator(trackWidthUpdater, LayoutOrientation.Horizontal)
            .matchParentSize()
            .wrapContentWidth(Alignment.Left)
            .offset { IntOffset(controllerRemembered.roundedOffset, 0) }
            .width(thumbWidth)
            .background(background)
    )
}
