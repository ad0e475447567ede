/*
 * Holds one set of text inputs and turns them, together with layout constraints, into a
 * TextLayoutResult. layout returns the previous result when all five text inputs and the
 * constraints equal the ones recorded in it. Otherwise it measures the paragraph with this
 * delegate's own TextMeasurer and clamps the rounded size to the constraints.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Immutable
import kotlin.math.ceil
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.constrain
import net.wellarel.fork.ui.ui.unit.IntSize

@Immutable
class TextDelegate(
    val paragraph: Paragraph,

    val textStyle: TextStyle = TextStyle.Default,

    val overflow: TextOverflow = TextOverflow.Clip,

    val softWrap: Boolean = true,

    val maxLines: Int = Int.MAX_VALUE,
) {
    /**
     * Each delegate creates its own measurer, so replacing the delegate in TextState also replaces
     * the measurer.
     */
    private val textMeasurer: TextMeasurer = TextMeasurer()

    fun layout(
        constraints: Constraints,
        previousResult: TextLayoutResult?,
    ): TextLayoutResult {
        // The inputs are compared by value, so a new delegate built with equal arguments can still
        // reuse a result that an earlier delegate produced.
        if (previousResult != null) {
            val input = previousResult.input
            if (paragraph == input.paragraph &&
                textStyle == input.textStyle &&
                overflow == input.overflow &&
                softWrap == input.softWrap &&
                maxLines == input.maxLines &&
                constraints == input.constraints
            ) {
                return previousResult
            }
        }

        val input = TextLayoutInput(
            paragraph = paragraph,
            textStyle = textStyle,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            constraints = constraints,
        )

        // Unwrapped text is measured at unbounded width unless the overflow is Ellipsis. Wrapped
        // text and ellipsized text are measured against constraints.maxWidth.
        val maxWidth = if (!softWrap && overflow != TextOverflow.Ellipsis) {
            Float.POSITIVE_INFINITY
        } else {
            constraints.maxWidth.toFloat()
        }
        val measuredParagraph = textMeasurer.measure(
            maxWidth = maxWidth,
            paragraph = paragraph,
            textStyle = textStyle,
            adjustForOverflow = overflow == TextOverflow.Ellipsis,
            maxLines = maxLines,
        )

        // Fractional sizes round up, so 10.2 by 15.0 becomes 11 by 15. constrain then clamps that
        // size into the constraints, so wide unwrapped text can report a smaller size than the
        // width it was measured at.
        val intSize = IntSize(
            ceil(measuredParagraph.measuredSize.width).toInt(),
            ceil(measuredParagraph.measuredSize.height).toInt(),
        )
        val finalSize = constraints.constrain(intSize)
        return TextLayoutResult(
            input = input,
            measuredParagraph = measuredParagraph,
            size = finalSize,
        )
    }
}
