/*
 * Turns keyboard, IME, pointer and clipboard input into cursor moves, selections and whole-text
 * edits for one text field. The three Modifier properties hook it into a layout, and
 * updateTextLayoutResult must supply a layout before any input arrives, since the lateinit
 * paragraphs are read unguarded. The cursor is a (line, section, offset) anchor and the selection
 * is a pair of flat indices; both are snapshot state. An edit is never applied in place: a new
 * Paragraph goes to onCandidate, and if it is accepted the cursor index is scheduled. That index
 * is applied by the next updateTextLayoutResult, and the following placement scrolls the cursor
 * into view.
 */
package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import net.wellarel.fork.ui.foundation.input.ContentScrollState
import net.wellarel.fork.ui.foundation.input.interaction.DragInteraction
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.PressInteraction
import net.wellarel.fork.ui.foundation.text.MeasuredParagraph
import net.wellarel.fork.ui.foundation.text.SectionPosition
import net.wellarel.fork.ui.foundation.text.TextLayoutResult
import net.wellarel.fork.ui.foundation.text.TextSelectionStyle
import net.wellarel.fork.ui.foundation.text.convertCursorAnchorToSelectionIndex
import net.wellarel.fork.ui.foundation.text.convertSelectionIndexToCursorAnchor
import net.wellarel.fork.ui.foundation.text.displayPlainText
import net.wellarel.fork.ui.foundation.text.getLineLeftOffset
import net.wellarel.fork.ui.foundation.text.getSectionLeftOffset
import net.wellarel.fork.ui.foundation.text.getSectionTopOffset
import net.wellarel.fork.ui.foundation.text.isEmpty
import net.wellarel.fork.ui.ui.context.focus.FocusManager
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.key.isCtrlPressed
import net.wellarel.fork.ui.ui.context.key.isShiftPressed
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.context.text.TextInputService
import net.wellarel.fork.ui.ui.context.text.buffered
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.StyledTextMeasurer
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.draw.text.isEmpty
import net.wellarel.fork.ui.ui.draw.text.substring
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.onKeyOut
import net.wellarel.fork.ui.ui.modifier.input.pointerInput
import net.wellarel.fork.ui.ui.modifier.input.textInput
import net.wellarel.fork.ui.ui.modifier.layout.onGloballyPlaced
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize

internal class TextFieldWriterImpl : TextFieldWriter {
    /**
     * Cursor and selection indices worked out through measuredParagraph are used directly as
     * offsets into this paragraph, so edits rely on both having the same character positions.
     */
    private lateinit var inputParagraph: Paragraph

    private lateinit var measuredParagraph: MeasuredParagraph

    /**
     * Receives each proposed edited text; returning true accepts it, and a new layout is then
     * expected through updateTextLayoutResult.
     */
    lateinit var onCandidate: (Paragraph) -> Boolean

    /**
     * Used as a margin by bringCursorIntoView: one character width at each side when scrolling
     * horizontally, and one character height at the bottom when scrolling vertically.
     */
    var singleCharSize: IntSize = IntSize.Zero

    /**
     * Blocks remove, insertOrReplace and the removing half of cut; moving the cursor, selecting
     * and copying still work.
     */
    var isReadOnly: Boolean = false

    /**
     * Chooses the scroll axis, whether Enter inserts a line feed, and whether committed IME text
     * has its control characters turned into line feeds.
     */
    var isSingleLine: Boolean = true

    lateinit var interactionSource: MutableInteractionSource

    /**
     * Its offset lies along the single scroll axis; calculateTextLocalPosition adds it and
     * bringCursorIntoView subtracts it.
     */
    lateinit var contentScrollState: ContentScrollState

    /**
     * When null, copy and cut write nothing and paste inserts nothing, yet Ctrl+C, Ctrl+X and
     * Ctrl+V are still reported as consumed.
     */
    var clipboardService: ClipboardService? = null

    var textInputService: TextInputService? = null

    lateinit var focusManager: FocusManager

    /**
     * May stay true with start == end, for example after Shift moves return to the starting index;
     * onStop clears that case only at the end of a drag.
     */
    private var isSelecting: Boolean = false

    /**
     * start is the fixed end of a selection and end is the moving one, so end may be smaller than
     * start.
     */
    private var start: Int by mutableStateOf(0)

    private var end: Int by mutableStateOf(0)

    /**
     * Normalizes the order: start 7 and end 3 give TextRange(3, 7).
     */
    override var selection: TextRange
        get() = if (start <= end) TextRange(start, end) else TextRange(end, start)
        set(value) {
            // Before the first layout there is no length to clamp against, so the raw values are
            // kept; updateTextLayoutResult clamps them when it arrives.
            if (::measuredParagraph.isInitialized) {
                setStartCoerced(value.start)
                setEndCoerced(value.endExclusive)
            } else {
                start = value.start
                end = value.endExclusive
            }
        }

    private fun setStartCoerced(index: Int) {
        start = index.coerceIn(0, measuredParagraph.displayPlainText.length)
    }

    private fun setEndCoerced(index: Int) {
        end = index.coerceIn(0, measuredParagraph.displayPlainText.length)
    }

    /**
     * For a 12-character text this gives start 0, end 12, and a cursor anchor at index 12.
     */
    private fun selectAll() {
        start = 0
        end = measuredParagraph.displayPlainText.length
        isSelecting = true
        cursorAnchor = measuredParagraph.convertSelectionIndexToCursorAnchor(end)
    }

    /**
     * Both ends are reset to 0 rather than to the cursor position, and the cursor anchor is left
     * unchanged.
     */
    fun clearSelection() {
        start = 0
        end = 0
        isSelecting = false
    }

    override var cursorAnchor: CursorAnchor by mutableStateOf(CursorAnchor(0, 0, 0))

    /**
     * Set after an accepted edit and cleared by the next updateTextLayoutResult. While it is set,
     * remove, insertOrReplace and the removal in cut do nothing, and scrolling waits.
     */
    private val hasScheduledCursorIndex = atomic(false)

    private val scheduledCursorIndex = atomic(0)

    private var shouldBringCursorIntoView: Boolean = false

    private fun setCursorAnchorCoerced(cursorAnchor: CursorAnchor) {
        // Going through a flat index re-expresses the old anchor in terms of the current
        // measuredParagraph's lines and sections.
        setCursorAnchorCoerced(measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor))
    }

    private fun setCursorAnchorCoerced(cursorIndex: Int) {
        // Example: index 20 on a 15-character text becomes 15 before it is converted back to an
        // anchor.
        val newCursorIndex = cursorIndex.coerceIn(0, measuredParagraph.displayPlainText.length)
        cursorAnchor = measuredParagraph.convertSelectionIndexToCursorAnchor(newCursorIndex)
    }

    /**
     * Must run before any input or edit is handled. Example: Backspace at index 5 schedules index
     * 4; when the new layout arrives here, the cursor lands on index 4 and the flag is cleared,
     * which lets the next edit through.
     */
    fun updateTextLayoutResult(result: TextLayoutResult) {
        inputParagraph = result.input.paragraph
        measuredParagraph = result.measuredParagraph
        // Re-clamps the selection, because the new text may be shorter than the old one.
        setStartCoerced(start)
        setEndCoerced(end)
        if (hasScheduledCursorIndex.value) {
            hasScheduledCursorIndex.value = false
            setCursorAnchorCoerced(scheduledCursorIndex.value)
        } else {
            setCursorAnchorCoerced(cursorAnchor)
        }
    }

    override var selectionStyle: TextSelectionStyle by mutableStateOf(TextSelectionStyle.Default)

    override var cursorStyle: CursorStyle by mutableStateOf(CursorStyle.Default)

    /**
     * Only committed text reaches insertOrReplace; every other event becomes null and is skipped
     * by collect.
     */
    val textInputModifier: Modifier = Modifier.textInput {
        // Hardware characters that count as allowed control characters are dropped, so they are
        // never inserted as text by this pipeline.
        it.filterNot { input ->
            input is TextInputEvent.HardwareChar && input.char.isAllowedControlCharacter()
        }.map { input ->
            if (input is TextInputEvent.Intermediate && !input.isComposing) {
                // An intermediate event that is no longer composing is treated as committed text.
                TextInputEvent.Composed(input.imeAction, input.text)
            } else {
                input
            }
        }.buffered()
            .map { input ->
                if (input is TextInputEvent.Composed) {
                    val paragraph = Paragraph(input.text)
                    // Single-line mode keeps the committed text as it is, including its control
                    // characters.
                    if (!isSingleLine) {
                        val split = paragraph.split { char ->
                            char.isAllowedControlCharacter()
                        }
                        // The pieces are joined by line feeds: pieces a and b give
                        // a + LineFeedParagraph + b, and a lone piece stays as it is.
                        split.reduce { joined, piece -> joined + LineFeedParagraph + piece }
                    } else {
                        paragraph
                    }
                } else {
                    null
                }
            }
            .collect { input ->
                if (input != null) {
                    // insertOrReplace may still ignore the text, for example when the field is
                    // read-only, an edit is pending or the text is empty.
                    insertOrReplace(input)
                }
            }
    }

    /**
     * Set on each placement of the text node; bringCursorIntoView and calculateTextLocalPosition
     * read it, so they need at least one placement first.
     */
    private lateinit var textInfo: LayoutInfo

    val textPlacementObserver: Modifier = Modifier.onGloballyPlaced {
        textInfo = it
        // Scrolling waits for placement so that textInfo.size belongs to the layout of the edited
        // text, and for that layout to have taken the scheduled cursor index.
        if (shouldBringCursorIntoView && !hasScheduledCursorIndex.value) {
            // Cleared before scrolling, so one accepted edit scrolls at most once.
            shouldBringCursorIntoView = false
            bringCursorIntoView()
        }
    }

    internal var dragState: DragInteraction.Start? = null

    internal var pressState: PressInteraction.Press? = null

    val textFieldPointerSelector: Modifier = Modifier.pointerInput {
        coroutineScope {
            // The pointer tasks receive this writer and call back into onStartPointerSelect,
            // onPointerSelect, onStop and calculateTextLocalPosition.
            runPointerSelectorTasks(this@pointerInput, this@TextFieldWriterImpl)
        }
    }

    /**
     * Only presses are handled; releases return false, so they stay unconsumed.
     */
    val textFieldKeyOperationHandler: Modifier = Modifier.onKeyOut { event ->
        if (event.isPressed) {
            onKeyOperation(event)
        } else {
            false
        }
    }

    /**
     * Keeps the cursor within the visible bounds. Single-line: x is the section's left offset plus
     * the measured width of the text from the section start to the cursor, minus the scroll
     * offset. With a character width of 10, a bounds width of 200 and x = 230, scrollBy receives
     * 200 − 10 − 230 = −40; with x = 4 it receives 10 − 4 = 6. Multi-line uses the section's top
     * offset: with a height of 300, a character height of 20 and y = 310, scrollBy receives −30.
     */
    internal fun bringCursorIntoView() {
        val anchor = cursorAnchor
        val (boundsWidth, boundsHeight) = textInfo.size
        val sectionPosition = anchor.toSectionPosition()
        val section = measuredParagraph[sectionPosition]
        if (isSingleLine) {
            val cursorIndex = measuredParagraph.convertCursorAnchorToSelectionIndex(anchor)
            val textLocalSectionLeftOffset = measuredParagraph.getSectionLeftOffset(sectionPosition)
            val sectionLocalCursorLeftOffset = measuredParagraph.displayPlainText
                .substring(section.range.start, cursorIndex)
                .let { StyledTextMeasurer.getWidth(it, section.spanStyle) }
            val boundsLocalCursorX =
                textLocalSectionLeftOffset + sectionLocalCursorLeftOffset - contentScrollState.offset
            val singleCharWidth = singleCharSize.width
            if (boundsLocalCursorX < singleCharWidth) {
                contentScrollState.scrollBy(singleCharWidth - boundsLocalCursorX)
            } else if (boundsLocalCursorX > boundsWidth - singleCharWidth) {
                contentScrollState.scrollBy(boundsWidth - singleCharWidth - boundsLocalCursorX)
            }
        } else {
            val textLocalCursorTopOffset = measuredParagraph.getSectionTopOffset(sectionPosition)
            val boundsLocalCursorY = textLocalCursorTopOffset - contentScrollState.offset
            val singleCharHeight = singleCharSize.height
            if (boundsLocalCursorY < 0) {
                contentScrollState.scrollBy(-boundsLocalCursorY)
            } else if (boundsLocalCursorY > boundsHeight - singleCharHeight) {
                contentScrollState.scrollBy(boundsHeight - singleCharHeight - boundsLocalCursorY)
            }
        }
    }

    /**
     * A new press drops any selection and places the cursor at the anchor nearest the given
     * text-local position.
     */
    internal fun onStartPointerSelect(localPointerPosition: FloatOffset) {
        if (isSelecting) {
            clearSelection()
        }
        cursorAnchor = measuredParagraph.getCursorAnchorFromOffsetApproximately(localPointerPosition)
    }

    /**
     * Maps a point from text field coordinates into text coordinates, then adds the scroll offset
     * on the scroll axis. Example, single line: x 40 in the text node with offset 100 gives 140.
     */
    internal fun calculateTextLocalPosition(
        textFieldLayoutInfo: LayoutInfo,
        textFieldLocalPosition: FloatOffset
    ): FloatOffset {
        val scrollValue = contentScrollState.offset
        val (pointerX, pointerY) = textInfo.localPositionOf(textFieldLayoutInfo, textFieldLocalPosition)
        return if (isSingleLine) {
            FloatOffset(pointerX + scrollValue, pointerY)
        } else {
            FloatOffset(pointerX, pointerY + scrollValue)
        }
    }

    internal fun onPointerSelect(localPointerPosition: FloatOffset) {
        // The first drag move fixes start at the cursor the press placed; later moves only update
        // end and the cursor together.
        if (!isSelecting) {
            isSelecting = true
            start = measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor)
        }
        val anchor = measuredParagraph.getCursorAnchorFromOffsetApproximately(localPointerPosition)
        cursorAnchor = anchor
        end = measuredParagraph.convertCursorAnchorToSelectionIndex(anchor)
    }

    internal fun onStop() {
        // A drag that ends where it began leaves no selection marked as active.
        if (isSelecting && start == end) {
            clearSelection()
        }
    }

    /**
     * Returns whether the key was consumed. Backspace, Delete, arrows, Home, End and Escape are
     * always consumed, even when read-only or nothing changes; Enter is consumed only in
     * multi-line mode; A, C, X and V only with Ctrl.
     */
    private fun onKeyOperation(keyEvent: KeyEvent): Boolean {
        val isShiftPressed = keyEvent.isShiftPressed
        val isCtrlPressed = keyEvent.isCtrlPressed
        return when (keyEvent.key) {
            Key.Backspace -> {
                remove(true)
                true
            }

            Key.Delete -> {
                remove(false)
                true
            }

            Key.Left, Key.Right -> {
                val isLeft = keyEvent.key == Key.Left
                moveCursor(isShiftPressed, isLeft, ::moveCursorHorizontally, ::moveCursorToSelectionEdge)
                // Scrolls at once, without waiting for placement, because moving the cursor leaves
                // the text layout unchanged.
                bringCursorIntoView()
                true
            }

            Key.Up, Key.Down -> {
                val isUp = keyEvent.key == Key.Up
                moveCursor(isShiftPressed, isUp, ::moveCursorVertically)
                bringCursorIntoView()
                true
            }

            Key.Home, Key.End -> {
                val isHome = keyEvent.key == Key.Home
                moveCursor(isShiftPressed, isHome, ::moveCursorToLineEdge)
                bringCursorIntoView()
                true
            }

            Key.Enter -> {
                val multiline = !isSingleLine
                if (multiline) {
                    insertOrReplace(LineFeedParagraph)
                }
                // In single-line mode, returning false leaves the Enter event unconsumed.
                multiline
            }

            Key.A -> {
                if (isCtrlPressed) {
                    selectAll()
                }
                isCtrlPressed
            }

            Key.C -> {
                if (isCtrlPressed) {
                    copy()
                }
                isCtrlPressed
            }

            Key.X -> {
                if (isCtrlPressed) {
                    cut()
                }
                isCtrlPressed
            }

            Key.V -> {
                if (isCtrlPressed) {
                    clipboardService?.let {
                        insertOrReplace(it.text)
                    }
                }
                isCtrlPressed
            }

            Key.Escape -> {
                // The first Escape drops the selection; a second one clears focus.
                if (isSelecting) {
                    clearSelection()
                } else {
                    focusManager.clearFocus()
                }
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Without Shift, an active selection is collapsed: moveFunctionOnSelection moves the cursor,
     * then the selection is cleared. With Shift, start is pinned at the cursor and end follows it.
     * Example: cursor at index 5, Shift+Right twice gives start 5 and end 7; a plain Right then
     * moves the cursor to 7 and clears. Up/Down and Home/End fall back to moveFunction for
     * collapsing.
     */
    private fun moveCursor(
        isShiftPressed: Boolean,
        condition: Boolean,
        moveFunction: (Boolean) -> Unit,
        moveFunctionOnSelection: (Boolean) -> Unit = moveFunction
    ) {
        val measuredParagraph = this.measuredParagraph
        if (!isShiftPressed) {
            if (!isSelecting) {
                moveFunction(condition)
            } else {
                moveFunctionOnSelection(condition)
                clearSelection()
            }
        } else {
            if (!isSelecting) {
                isSelecting = true
                start = measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor)
            }
            moveFunction(condition)
            end = measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor)
        }
    }

    /**
     * Moves one step in anchor space, where a section boundary counts as a step. Nothing happens
     * at the very start or end of the text.
     */
    internal fun moveCursorHorizontally(isLeft: Boolean) {
        val measuredParagraph = this.measuredParagraph
        val (currentLineIndex, currentSectionIndex, currentLocalOffset) = cursorAnchor
        val currentSectionPosition = SectionPosition(currentLineIndex, currentSectionIndex)
        if (isLeft) {
            if (currentLocalOffset != 0) {
                cursorAnchor = CursorAnchor(currentSectionPosition, currentLocalOffset - 1)
                return
            }
            if (currentSectionIndex != 0) {
                val newSectionIndex = currentSectionIndex - 1
                // Example: section lengths [3, 4] and anchor (0, 1, 0) move to (0, 0, 2).
                val newLocalOffset = measuredParagraph[currentLineIndex][newSectionIndex].range.length - 1
                cursorAnchor = CursorAnchor(currentLineIndex, newSectionIndex, newLocalOffset)
                return
            }
            if (currentLineIndex != 0) {
                val newLineIndex = currentLineIndex - 1
                val newSectionIndex = measuredParagraph[newLineIndex].sections.lastIndex
                // The previous line's cursor lands after its last character, at the full length of
                // its last section.
                val newLocalOffset = measuredParagraph[newLineIndex][newSectionIndex].range.length
                cursorAnchor = CursorAnchor(newLineIndex, newSectionIndex, newLocalOffset)
                return
            }
        } else {
            val currentSectionLength = measuredParagraph[currentSectionPosition].range.length
            // 当且仅当当前行的当前段为空(长度为0)，或到达当前段末尾时，允许移动到下一个段的开始
            // 为了保证光标能在不同段间进行确保的定位，当且仅当到达当前行的当前段的末尾(拿不到下一个段的位置)，或到达当前行末尾时，允许移动到下一行的开始

            if (currentSectionLength != 0 && currentLocalOffset < currentSectionLength) {
                cursorAnchor = CursorAnchor(currentSectionPosition, currentLocalOffset + 1)
                return
            }
            if (currentSectionIndex != measuredParagraph[currentLineIndex].sections.lastIndex) {
                val newCurrentSectionIndex = currentSectionIndex + 1
                cursorAnchor = CursorAnchor(currentLineIndex, newCurrentSectionIndex, 0)
                return
            }
            // Reached only on the last section when the offset is not below its length; it puts
            // the offset back to that length.
            if (currentLocalOffset != currentSectionLength) {
                cursorAnchor = CursorAnchor(currentSectionPosition, currentSectionLength)
                return
            }
            if (currentSectionPosition != measuredParagraph.lastPosition) {
                // If the anchor is not at the paragraph's last position, it moves to the start of
                // the next line.
                val newLineIndex = currentLineIndex + 1
                cursorAnchor = CursorAnchor(newLineIndex, 0, 0)
                return
            }
        }
    }

    internal fun moveCursorToSelectionEdge(isLeft: Boolean) {
        // Has no effect on an empty text or without an active selection. Left goes to the
        // selection start and Right to its exclusive end.
        if (measuredParagraph.isEmpty) {
            return
        }
        if (isSelecting) {
            val range = selection
            val newCursorIndex = if (isLeft) range.start else range.endExclusive
            cursorAnchor = measuredParagraph.convertSelectionIndexToCursorAnchor(newCursorIndex)
        }
    }

    /**
     * Keeps the cursor's horizontal position across lines. On the first line Up goes to line
     * start, and on the last line Down goes to line end.
     */
    internal fun moveCursorVertically(isUp: Boolean) {
        val measuredParagraph = this.measuredParagraph
        val (currentLineIndex, currentSectionIndex, currentLocalOffset) = cursorAnchor
        if (isUp && currentLineIndex == 0) {
            moveCursorToLineEdge(true)
            return
        }
        if (!isUp && currentLineIndex == measuredParagraph.lines.lastIndex) {
            moveCursorToLineEdge(false)
            return
        }
        val currentSectionPosition = SectionPosition(currentLineIndex, currentSectionIndex)
        val currentSection = measuredParagraph[currentSectionPosition]
        val currentSectionLeftOffset = measuredParagraph.getSectionLeftOffset(currentSectionPosition)
        // The cursor's x is the section's left offset plus the measured width of the section text
        // before the cursor.
        val sectionLocalLeftOffset = measuredParagraph.displayPlainText.substring(
            currentSection.range.start,
            currentSection.range.start + currentLocalOffset
        ).let {
            StyledTextMeasurer.getWidth(it, currentSection.spanStyle)
        }
        val cursorLeftOffset = currentSectionLeftOffset + sectionLocalLeftOffset
        val newLineIndex = if (isUp) currentLineIndex - 1 else currentLineIndex + 1
        val newLine = measuredParagraph[newLineIndex]
        val newLineLeftOffset = measuredParagraph.getLineLeftOffset(newLineIndex)
        // A point at or left of the target line's start puts the cursor at that line's start.
        if (cursorLeftOffset <= newLineLeftOffset) {
            cursorAnchor = CursorAnchor(newLineIndex, 0, 0)
            return
        }
        if (cursorLeftOffset <= newLineLeftOffset + newLine.measuredSize.width) {
            var widthAccumulator = newLineLeftOffset
            // Walks the sections, adding up their widths until it reaches the section containing
            // x. Example: a line starting at 0 with widths 30 and 50 and x = 45 skips the first
            // section, then measures 15 into the second.
            for (candidateSectionIndex in newLine.sections.indices) {
                val section = newLine.sections[candidateSectionIndex]
                val sectionWidth = section.measuredSize.width
                if (cursorLeftOffset > widthAccumulator + sectionWidth) {
                    widthAccumulator += sectionWidth
                    continue
                }
                val sectionTextRangeLeftOffset = cursorLeftOffset - widthAccumulator
                val newLocalOffset = measuredParagraph.displayPlainText
                    .substring(section.range)
                    .let { text ->
                        StyledTextMeasurer.getCursorAnchorLocalOffsetByWidth(
                            sectionTextRangeLeftOffset,
                            text,
                            section.spanStyle
                        )
                    }
                cursorAnchor = CursorAnchor(newLineIndex, candidateSectionIndex, newLocalOffset)
                return
            }
        }
        // A point past the line's measured width puts the cursor at the line's end.
        val newSectionIndex = newLine.sections.lastIndex
        // The offset from the last section's start to the line's end, the position after the
        // line's final character. Example: line range 10..25 with its last section starting at 18
        // gives 7.
        val newLocalOffset = newLine.range.endExclusive - newLine[newSectionIndex].range.start
        cursorAnchor = CursorAnchor(newLineIndex, newSectionIndex, newLocalOffset)
    }

    internal fun moveCursorToLineEdge(isHome: Boolean) {
        val lineIndex = cursorAnchor.lineIndex
        cursorAnchor = if (isHome) {
            CursorAnchor(lineIndex, 0, 0)
        } else {
            val line = measuredParagraph[lineIndex]
            val newSectionIndex = line.sections.lastIndex
            // Same end-of-line offset as in moveCursorVertically.
            val newLocalOffset = line.range.endExclusive - line[newSectionIndex].range.start
            CursorAnchor(lineIndex, newSectionIndex, newLocalOffset)
        }
    }

    private fun copy() {
        // Uses the selection range whatever isSelecting is; clearSelection makes that range empty.
        if (inputParagraph.isEmpty() || selection.isEmpty()) {
            return
        }
        clipboardService?.let {
            it.text = inputParagraph.subSequenceStrictly(selection)
        }
    }

    /**
     * The copy happens even when the field is read-only or an edit is pending; only the removal is
     * guarded. If the removal is accepted, the cursor goes to the selection start.
     */
    private fun cut() {
        if (inputParagraph.isEmpty() || selection.isEmpty()) {
            return
        }
        clipboardService?.let {
            it.text = inputParagraph.subSequenceStrictly(selection)
        }
        if (!hasScheduledCursorIndex.value && !isReadOnly) {
            val newCursorIndex = selection.start
            val newParagraph = inputParagraph.removeRange(selection)
            if (onCandidate(newParagraph)) {
                hasScheduledCursorIndex.value = true
                scheduledCursorIndex.value = newCursorIndex
                shouldBringCursorIntoView = true
                clearSelection()
            }
        }
    }

    /**
     * Backspace removes the character before the cursor and Delete the one after it. A non-empty
     * active selection is removed whole, with the cursor moving to its start. Example: Backspace
     * at index 5 calls removeRange(4, 5) and schedules index 4. Backspace at index 0 or Delete at
     * the end changes nothing.
     */
    private fun remove(isBackward: Boolean) {
        if (hasScheduledCursorIndex.value || isReadOnly) {
            return
        }
        if (inputParagraph.isEmpty()) {
            return
        }
        val isSelecting = isSelecting
        val selection = selection
        var newCursorIndex: Int
        val newParagraph: Paragraph
        if (!isSelecting || selection.isEmpty()) {
            val cursorIndex = measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor)
            if (isBackward && cursorIndex != 0) {
                newCursorIndex = cursorIndex - 1
                newParagraph = inputParagraph.removeRange(cursorIndex - 1, cursorIndex)
            } else if (!isBackward && cursorIndex != inputParagraph.length) {
                newCursorIndex = cursorIndex
                newParagraph = inputParagraph.removeRange(cursorIndex, cursorIndex + 1)
            } else {
                return
            }
        } else {
            newCursorIndex = selection.start
            newParagraph = inputParagraph.removeRange(selection)
        }
        if (onCandidate(newParagraph)) {
            hasScheduledCursorIndex.value = true
            scheduledCursorIndex.value = newCursorIndex
            shouldBringCursorIntoView = true
            // A non-empty selection with isSelecting false, possible when it was assigned through
            // the selection setter, is left in place.
            if (isSelecting || selection.isEmpty()) {
                clearSelection()
            }
        }
    }

    /**
     * Replaces the active selection, or inserts at the cursor, and puts the cursor after the
     * inserted text. Example: "hello" with the cursor at 2 plus "xy" gives "he" + "xy" + "llo",
     * with the cursor at 4. Inserting an empty paragraph changes nothing.
     */
    internal fun insertOrReplace(paragraph: Paragraph) {
        if (hasScheduledCursorIndex.value || isReadOnly) {
            return
        }
        if (paragraph.isEmpty()) {
            return
        }
        val isSelecting = isSelecting
        val selection = selection
        var newCursorIndex: Int
        val newParagraph: Paragraph
        if (inputParagraph.isNotEmpty()) {
            if (isSelecting && !selection.isEmpty()) {
                val (selectionStart, endExclusive) = selection
                val before = inputParagraph.subSequenceStrictly(0, selectionStart)
                val after = inputParagraph.subSequenceStrictly(endExclusive, inputParagraph.length)
                newCursorIndex = selectionStart + paragraph.length
                newParagraph = before + paragraph + after
            } else {
                val cursorIndex = measuredParagraph.convertCursorAnchorToSelectionIndex(cursorAnchor)
                newCursorIndex = cursorIndex + paragraph.length
                // At the end of the text the new paragraph is appended without splitting the old
                // one.
                newParagraph = if (cursorIndex == inputParagraph.length) {
                    inputParagraph + paragraph
                } else {
                    val before = inputParagraph.subSequenceStrictly(0, cursorIndex)
                    val after = inputParagraph.subSequenceStrictly(cursorIndex, inputParagraph.length)
                    before + paragraph + after
                }
            }
        } else {
            // With an empty current text, any selection is ignored and the insert becomes the
            // whole text.
            newCursorIndex = paragraph.length
            newParagraph = paragraph
        }
        if (onCandidate(newParagraph)) {
            hasScheduledCursorIndex.value = true
            scheduledCursorIndex.value = newCursorIndex
            shouldBringCursorIntoView = true
            if (isSelecting || selection.isEmpty()) {
                clearSelection()
            }
        }
    }

    companion object {
        /**
         * Shared by Enter in multi-line mode and by the joining of committed IME text.
         */
        private val LineFeedParagraph = Paragraph("\n")
    }
}
