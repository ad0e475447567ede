/*
 * Maps a content scroll state onto a track of trackSize pixels. The thumb offset is the content
 * offset scaled by track over content. The thumb length is the track scaled by viewport over
 * content. Setting offset divides by the same scale, so moving the thumb moves the content.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf

import kotlin.math.roundToInt

import net.wellarel.fork.ui.foundation.input.ContentScrollState

@Stable
internal class ScrollbarController(
    val trackSize: Int,
    val scrollState: ContentScrollState,
) {
    var offset: Float
        get() = scrollState.offset * offsetScale
        set(value) {
            scrollState.offset = value / offsetScale
        }

    /**
     * derivedStateOf caches the rounded pixel value for readers.
     */
    private val roundedOffsetState = derivedStateOf { offset.roundToInt() }
    val roundedOffset: Int
        get() = roundedOffsetState.value

    val thumbSize: Float
        get() = trackSize * sizeScale

    private val roundedThumbSizeState = derivedStateOf { thumbSize.roundToInt() }
    val roundedThumbSize: Int
        get() = roundedThumbSizeState.value

    /**
     * Falls back to 1 when a size is zero or unknown, which keeps the setter's divisor nonzero;
     * track 200 over content 1000 gives 0.2, so content offset 400 puts the thumb at 80.
     */
    private val offsetScale: Float
        get() {
            val trackSize = trackSize
            val contentSize = scrollState.contentMainAxisSize
            return if (trackSize == 0 || contentSize == null || contentSize == 0) {
                1f
            } else {
                trackSize.toFloat() / contentSize
            }
        }

    /**
     * Content that fits the viewport, or unknown sizes, gives a full-track thumb; viewport 250 of
     * content 1000 gives 0.25, a 50-pixel thumb on a 200 track.
     */
    private val sizeScale: Float
        get() {
            val viewportSize = scrollState.viewportMainAxisSize
            val contentSize = scrollState.contentMainAxisSize
            return if (
                viewportSize == null || viewportSize == 0 ||
                contentSize == null || contentSize == 0 ||
                contentSize <= viewportSize
            ) {
                1f
            } else {
                viewportSize.toFloat() / contentSize
            }
        }
}
