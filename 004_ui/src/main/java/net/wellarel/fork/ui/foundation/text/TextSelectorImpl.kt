/*
 * Tracks a text selection over a laid-out paragraph as two character indices, start and end, kept
 * in Compose state so that anything reading them recomposes when they change. Three modifiers feed
 * it: focus handling resets the selection when focus is lost, pointer drag sets start on press and
 * moves end while dragging, and key handling extends end with Shift plus arrows, Home or End,
 * copies on Ctrl+C or Ctrl+X, selects all on Ctrl+A and clears focus on Escape.
 * updateTextLayoutResult must run before any pointer or key operation, because those read the
 * lateinit measuredParagraph. Every layout clamps both indices to the new text length.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.wellarel.fork.ui.foundation.input.detectDrag
import net.wellarel.fork.ui.foundation.input.pointerFocusHandler
import net.wellarel.fork.ui.foundation.input.pointerIconOnHover
import net.wellarel.fork.ui.foundation.text.field.getCursorAnchorLocalOffsetByWidth
import net.wellarel.fork.ui.ui.context.focus.FocusManager
import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.key.isCtrlPressed
import net.wellarel.fork.ui.ui.context.key.isShiftPressed
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.draw.text.isNotEmpty
import net.wellarel.fork.ui.ui.draw.text.substring
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.focusRequester
import net.wellarel.fork.ui.ui.modifier.input.focusTarget
import net.wellarel.fork.ui.ui.modifier.input.onKeyOut
import net.wellarel.fork.ui.ui.modifier.input.onLoseFocus
import net.wellarel.fork.ui.ui.modifier.input.pointerInput
import net.wellarel.fork.ui.ui.unit.FloatOffset

class TextSelectorImpl : TextSelector {
    // region Data
    private lateinit var inputParagraph: Paragraph
    private lateinit var measuredParagraph: MeasuredParagraph
    /**
     * start is the fixed anchor and end is the side that moves, so start may be greater than end
     * after a backward selection; the selection getter reorders them.
     */
    private var start by mutableStateOf(0)
    private var end by mutableStateOf(0)
    // endregion

    override var selectionStyle: TextSelectionStyle by mutableStateOf(TextSelectionStyle.Default)

    // region Focus
    lateinit var focusManager: FocusManager

    private val focusRequester: FocusRequester = FocusRequester()

    /**
     * Losing focus empties the selection, so a selection only persists while this element holds
     * focus.
     */
    val focusHandler: Modifier =
        Modifier.pointerFocusHandler(focusRequester) // Request focus on pointer operation.
            .focusRequester(focusRequester)
            .onLoseFocus { clearSelection() }
            .focusTarget()
    // endregion

    // region Pointer Input
    val pointerOperationHandler: Modifier =
        Modifier.pointerInput {
            detectDrag(
                onStart = { onStartPointerSelect(it.position) },
                onDrag = { onPointerSelect(it.position) },
            )
        }.pointerIconOnHover(PointerIcon.Text)
    // endregion

    // region Key
    var clipboardService: ClipboardService? = null

    /**
     * Only pressed events are handled; for releases the lambda returns false.
     */
    val keyOperationHandler: Modifier =
        Modifier.onKeyOut { if (it.isPressed) onKeyOperation(it) else false }
    // endregion

    fun updateTextLayoutResult(result: TextLayoutResult) {
        inputParagraph = result.input.paragraph
        measuredParagraph = result.measuredParagraph

        // Clamps again after each layout because the text may have shrunk; for example start 12
        // with new text of length 8 becomes 8. This also clamps values that were set before the
        // first layout.
        setStartCoerced(start)
        setEndCoerced(end)
    }

    // region Selection
    override var selection: TextRange
        get() = if (start <= end) TextRange(start, end)
        else TextRange(end, start)
        set(value) {
            // The coerced setters read measuredParagraph, so calling them before the first layout
            // would throw.
            if (::measuredParagraph.isInitialized) {
                setStartCoerced(value.start)
                setEndCoerced(value.endExclusive)
            } else {
                // Still allow user setting selection before layout.
                // In this case the selection will be coerced on the next measure.
                start = value.start
                end = value.endExclusive
            }
        }

    private fun setStartCoerced(index: Int) {
        // The upper bound is inclusive because an index equal to the length is the caret after the
        // last character.
        start = index.coerceIn(0, measuredParagraph.displayPlainText.length)
    }

    private fun setEndCoerced(index: Int) {
        end = index.coerceIn(0, measuredParagraph.displayPlainText.length)
    }

    private fun selectAll() {
        start = 0
        end = measuredParagraph.displayPlainText.length
    }

    private fun clearSelection() {
        start = 0
        end = 0
    }
    // endregion

    // region Pointer Input Operation
    private fun onStartPointerSelect(localPointerPosition: FloatOffset) {
        val measuredParagraph = this.measuredParagraph

        // Pressing collapses the selection to a caret at the pointer, and dragging then moves only
        // end, so start stays where the press began.
        val index = measuredParagraph.getSelectionIndexFromOffset(localPointerPosition)
        start = index
        end = index
    }

    private fun onPointerSelect(localPointerPosition: FloatOffset) {
        val measuredParagraph = this.measuredParagraph

        end = measuredParagraph.getSelectionIndexFromOffset(localPointerPosition)
    }
    // endregion

    // region Key Operation
    private fun onKeyOperation(keyEvent: KeyEvent): Boolean {
        val isShiftPressed = keyEvent.isShiftPressed
        val isCtrlPressed = keyEvent.isCtrlPressed

        // The return value tells whether the event was consumed. Arrow, Home and End keys count
        // only with Shift, and C, X and A only with Ctrl, so unmodified keys fall through. Ctrl+X
        // copies exactly like Ctrl+C.
        if (keyEvent.key == Key.Left || keyEvent.key == Key.Right) {
            if (isShiftPressed) {
                moveEndHorizontally(keyEvent.key == Key.Left)
            }
            return isShiftPressed
        }
        if (keyEvent.key == Key.Up || keyEvent.key == Key.Down) {
            if (isShiftPressed) {
                moveEndVertically(keyEvent.key == Key.Up)
            }
            return isShiftPressed
        }
        if (keyEvent.key == Key.Home || keyEvent.key == Key.End) {
            if (isShiftPressed) {
                moveEndToLineEdge(keyEvent.key == Key.Home)
            }
            return isShiftPressed
        }
        if (keyEvent.key == Key.C || keyEvent.key == Key.X) {
            if (isCtrlPressed) {
                copy()
            }
            return isCtrlPressed
        }
        if (keyEvent.key == Key.A) {
            if (isCtrlPressed) {
                selectAll()
            }
            return isCtrlPressed
        }
        // Escape is always consumed, and clearing focus lets the onLoseFocus handler reset the
        // selection.
        if (keyEvent.key == Key.Escape) {
            focusManager.clearFocus()
            return true
        }
        return false
    }

    private fun moveEndHorizontally(isLeft: Boolean) {
        val oldEnd = end

        // Steps one character index and relies on clamping at the edges; for example end 0 moving
        // left gives -1, which becomes 0.
        val newEnd = if (isLeft) oldEnd - 1 else oldEnd + 1

        setEndCoerced(newEnd)
    }

    private fun moveEndVertically(isUp: Boolean) {
        val measuredParagraph = this.measuredParagraph
        val oldEnd = end

        val oldSectionPosition = measuredParagraph.getSectionPositionFromSelectionIndex(oldEnd)
        // When no section holds end, vertical movement does nothing.
        if (oldSectionPosition.isNull()) {
            return
        }
        // On the first line, Up moves to the start of that line, and on the last line, Down moves
        // to its end, instead of leaving the paragraph.
        if (isUp && oldSectionPosition.lineIndex == 0) {
            moveEndToLineEdge(true)
            return
        }
        if (!isUp && oldSectionPosition.lineIndex == measuredParagraph.lines.lastIndex) {
            moveEndToLineEdge(false)
            return
        }

        val plainText = measuredParagraph.displayPlainText
        val oldSectionLeftOffset = measuredParagraph.getSectionLeftOffset(oldSectionPosition)
        val oldSection = measuredParagraph.get(oldSectionPosition)
        // Width of the text from the section start up to end, measured in that section's style.
        val localSelectionLeftOffset =
            StyledTextMeasurer.getWidth(
                charSequence = plainText.substring(oldSection.range.start, oldEnd),
                spanStyle = oldSection.spanStyle,
            ) // Could be zero.
        // Horizontal position of the caret within the paragraph, used as the target column on the
        // adjacent line.
        val selectionLeftOffset = oldSectionLeftOffset + localSelectionLeftOffset

        val newLineIndex = if (isUp) oldSectionPosition.lineIndex - 1 else oldSectionPosition.lineIndex + 1
        val newLine = measuredParagraph.get(newLineIndex)
        val newLineSections = newLine.sections
        var widthAccumulator = measuredParagraph.getLineLeftOffset(newLineIndex)
        // A target left of the new line's content snaps to the line start, and one past its right
        // edge snaps to the line end.
        if (selectionLeftOffset <= widthAccumulator) {
            end = newLine.range.start
            return
        }
        if (selectionLeftOffset >= widthAccumulator + newLine.measuredSize.width) {
            end = newLine.range.endExclusive
            return
        }
        // Sums section widths until it reaches the section containing the target, then turns the
        // remaining width into a character offset. For example, with sections 30 and 50 wide
        // starting at 0 and a target of 45, the first section is skipped (45 > 30) and 15 is
        // measured into the second.
        for (section in newLineSections) {
            val sectionRange = section.range
            val sectionWidth = section.measuredSize.width
            if (selectionLeftOffset > widthAccumulator + sectionWidth) {
                widthAccumulator += sectionWidth
                continue
            }
            val localOffset =
                StyledTextMeasurer.getCursorAnchorLocalOffsetByWidth(
                    width = selectionLeftOffset - widthAccumulator,
                    charSequence = plainText.substring(sectionRange),
                    spanStyle = section.spanStyle
                )
            end = sectionRange.start + localOffset
            return
        }
    }

    private fun moveEndToLineEdge(isHome: Boolean) {
        val measuredParagraph = this.measuredParagraph
        val oldEnd = end

        // A line index of -1 means end lies on no line, and end is left unchanged.
        val lineIndex = measuredParagraph.getLineIndexFromSelectionIndex(oldEnd)
        if (lineIndex == -1) {
            return
        }
        val range = measuredParagraph.get(lineIndex).range
        end =
            if (isHome) range.start
            else range.endExclusive
    }

    private fun copy() {
        // The ordered getter keeps the range valid for backward selections.
        val range = selection
        if (range.isNotEmpty()) {
            // Text is taken from inputParagraph, while the indices were clamped against
            // measuredParagraph.displayPlainText. Nothing is copied when no clipboard service is
            // set.
            clipboardService?.text = inputParagraph.subSequenceStrictly(range)
        }
    }
    // endregion
}
