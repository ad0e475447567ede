/*
 * Connects a shared TextState to layout and drawing. The measure policy lays the text out through
 * the state's TextDelegate and stores the result, and the modifier draws whichever result was
 * stored last. Updating the content puts in a new delegate and forces a remeasure through the
 * Remeasurable handed to the modifier, so the next measure pass builds the new layout and it gets
 * drawn. If the Remeasurable has not arrived yet, an update only replaces the delegate and waits
 * for the next regular measure.
 */
package net.wellarel.fork.ui.foundation.text

import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.emptyPlacement
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.draw.drawBackground
import net.wellarel.fork.ui.ui.modifier.layout.onRemeasurementAvailable
import net.wellarel.fork.ui.ui.node.Remeasurable
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * A helper class for wrapping text content update into [TextState].
 */
internal class TextController(private val textState: TextState) {

    val coreTextModifier: Modifier

    /**
     * Set when onRemeasurementAvailable hands over the node's Remeasurable. While it is null,
     * updateTextContent replaces the delegate without forcing a remeasure.
     */
    private var currentRemeasurable: Remeasurable? = null

    init {
        coreTextModifier = Modifier
            .drawBackground {
                val result = textState.layoutResult
                // Before the first measure pass there is no stored layout, so nothing is drawn.
                if (result == null) return@drawBackground
                drawText(FloatOffset.Zero, result.measuredParagraph)
            }
            .onRemeasurementAvailable { currentRemeasurable = it }
    }

    val measurePolicy: MeasurePolicy = object : MeasurePolicy {
        override fun measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            val previousResult = textState.layoutResult
            // Measured text content
            val result = textState.textDelegate.layout(constraints, previousResult)
            // When nothing has changed, layout returns the previous result, so the stored result
            // stays the same and the callback does not fire again on a measure that changes
            // nothing.
            if (result != previousResult) {
                textState.layoutResult = result
                textState.onTextLayout?.invoke(result)
            }
            val width = result.size.width
            val height = result.size.height
            // The text node places no children, and its size is the text size already clamped to
            // the constraints.
            return MeasureResult(width, height, emptyPlacement)
        }
    }

    fun updateTextContent(
        paragraph: Paragraph,
        textStyle: TextStyle,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
    ) {
        val currentTextContent = textState.textDelegate
        // Only a real change replaces the delegate and forces a remeasure. Equal arguments keep
        // the current delegate, so it can still reuse the stored layout.
        if (currentTextContent.paragraph != paragraph ||
            currentTextContent.textStyle != textStyle ||
            currentTextContent.overflow != overflow ||
            currentTextContent.softWrap != softWrap ||
            currentTextContent.maxLines != maxLines
        ) {
            textState.textDelegate = TextDelegate(
                paragraph = paragraph,
                textStyle = textStyle,
                overflow = overflow,
                softWrap = softWrap,
                maxLines = maxLines,
            )
            currentRemeasurable?.forceRemeasure()
        }
    }

    /**
     * The new callback only hears about later layouts that produce a new result. The current
     * result is not reported to it again.
     */
    fun updateTextLayoutCallback(onTextLayout: ((TextLayoutResult) -> Unit)?) {
        textState.onTextLayout = onTextLayout
    }
}
