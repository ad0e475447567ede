/*
 * Draws a text field's cursor as a rectangle over the content and makes it blink while the field
 * has focus. Gaining focus starts an endless animation in nodeScope that moves cursorAlpha from 0
 * to 1 and back again. Losing focus or detaching cancels that animation and sets alpha to 0, which
 * hides the cursor. A read-only field skips the animation and keeps alpha at 1. Each draw reads
 * the paragraph and the anchor fresh from the two providers to place the rectangle.
 */
package net.wellarel.fork.ui.foundation.text.field

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.wellarel.fork.ui.animation.animate
import net.wellarel.fork.ui.animation.spec.target.RepeatMode
import net.wellarel.fork.ui.animation.spec.target.composite.DurationBasedAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.InfiniteRepeatableSpec
import net.wellarel.fork.ui.foundation.text.MeasuredParagraph
import net.wellarel.fork.ui.foundation.text.displayPlainText
import net.wellarel.fork.ui.foundation.text.convertCursorAnchorToSelectionIndex
import net.wellarel.fork.ui.foundation.text.getSectionLeftOffset
import net.wellarel.fork.ui.foundation.text.getSectionTopOffset
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.fontSizeOrDefault
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.FocusEventModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

internal class DefaultCursorStyleModifierNode(
    var brush: Brush,
    var thickness: Float,
    animationSpec: DurationBasedAnimationSpec<Float>,
    var measuredParagraphProvider: ProvideMeasuredParagraph,
    var cursorAnchorProvider: ProvideCursorAnchor,
    var defaultHeight: Float,
    isReadOnly: Boolean,
) : ModifierNode(),
    DrawModifierNode,
    FocusEventModifierNode {
    var animationSpec: DurationBasedAnimationSpec<Float> = animationSpec
        set(value) {
            if (field == value) return
            field = value
            // An unfocused field shows no cursor, so the new spec waits for focus.
            if (isFocused) launch("New animationSpec was given")
        }

    var isReadOnly: Boolean = isReadOnly
        set(value) {
            if (field == value) return
            field = value
            // Only while focused: stop any blinking and hold the cursor fully visible, then blink
            // again if the field is now editable.
            if (isFocused) {
                cancel()
                cursorAlpha = 1f
                launch(null)
            }
        }

    private var job: Job? = null
    private var isFocused: Boolean = false
    /**
     * The animation writes this value and draw reads it. A value of 0 means nothing is drawn, so
     * the cursor stays hidden until the field is first focused.
     */
    private var cursorAlpha: Float = 0f

    override fun onDetach() {
        cancel()
    }

    override fun onFocusEvent(
        isFocused: Boolean,
        direction: FocusMoveDirection?,
    ) {
        // Repeated events with the same focus state are ignored, so a blink that is already
        // running is not restarted.
        if (this.isFocused == isFocused) return
        this.isFocused = isFocused
        if (isFocused) {
            launch(null)
        } else {
            cancel()
        }
    }

    /**
     * A non-null reason cancels the current job first. Callers pass null only right after cancel()
     * or on a fresh focus, when no job is running. In read-only mode no job starts and alpha is
     * fixed at 1.
     */
    private fun launch(reason: String?) {
        if (reason != null) {
            job?.cancel(CancellationException(reason))
        }
        if (isReadOnly) {
            cursorAlpha = 1f
            return
        }
        job =
            nodeScope.launch {
                animate(
                    0f,
                    1f,
                    animationSpec = InfiniteRepeatableSpec(animationSpec, RepeatMode.Reverse),
                ) { alpha, _ ->
                    cursorAlpha = alpha
                }
            }
    }

    private fun cancel() {
        job?.cancel(CancellationException("This cursor animation was cancelled"))
        job = null
        cursorAlpha = 0f
    }

    override fun ContentDrawScope.draw() {
        drawContent()
        // Skips the cursor entirely while it is hidden, including any frame where the animation
        // sits exactly at 0.
        if (cursorAlpha > 0f) {
            drawCursor()
        }
    }

    private fun DrawScope.drawCursor() {
        val measuredParagraph = measuredParagraphProvider()
        val cursorAnchor = cursorAnchorProvider()
        val plainText = measuredParagraph.displayPlainText
        // With no text or no anchor there is nothing to measure, so a bar of the default height is
        // drawn at the node's origin.
        if (plainText.isEmpty() || cursorAnchor == CursorAnchor.Null) {
            val cursorSize =
                FloatSize(
                    width = thickness,
                    height = defaultHeight,
                )
            drawRect(
                brush = brush,
                topLeft = FloatOffset.Zero,
                size = cursorSize,
                alpha = cursorAlpha,
            )
            return
        }
        val cursorIndex = measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor)
        val line = measuredParagraph[cursorAnchor.lineIndex]
        val cursorLineRange = line.range
        val cursorSectionPosition = cursorAnchor.toSectionPosition()
        val section = measuredParagraph[cursorSectionPosition]
        val cursorSectionRange = section.range
        val sectionTopOffset = measuredParagraph.getSectionTopOffset(cursorSectionPosition)
        val sectionLeftOffset = measuredParagraph.getSectionLeftOffset(cursorSectionPosition)
        // The width of the section's text up to the cursor gives the cursor's x inside the
        // section. cursorIndex must lie within the section's range, or substring throws.
        val sectionLocalCursorLeftOffset =
            StyledTextMeasurer.getWidth(
                charSequence = plainText.substring(cursorSectionRange.start, cursorIndex),
                spanStyle = section.spanStyle,
            )
        val indexOffset =
            when (cursorIndex) {
                cursorLineRange.start -> 0f
                cursorLineRange.endExclusive -> -1f // Consider the line width
                else -> -0.5f
            }
        val cursorOffset =
            FloatOffset(
                x = sectionLeftOffset + sectionLocalCursorLeftOffset + indexOffset,
                y = sectionTopOffset,
            )
        val cursorSize =
            FloatSize(
                width = thickness,
                height = section.spanStyle.fontSizeOrDefault.toFloat(),
            )
        drawRect(
            brush = brush,
            topLeft = cursorOffset,
            size = cursorSize,
            alpha = cursorAlpha,
        )
    }
}
