package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Immutable

import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.ui.ui.draw.text.TextStyle
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Everything a text layout was made from. Equal inputs give the same layout.
 */
@Immutable
public class TextLayoutInput(
    public val paragraph: Paragraph,

    public val textStyle: TextStyle,

    public val overflow: TextOverflow,

    public val softWrap: Boolean,

    public val maxLines: Int,

    public val constraints: Constraints,
)

/**
 * The layout of a text.
 *
 * @property input what the layout was made from.
 * @property measuredParagraph the lines and sections as measured.
 * @property size the size of the text node, which the constraints may make smaller than the
 * measured paragraph.
 */
@Immutable
public class TextLayoutResult(
    public val input: TextLayoutInput,

    public val measuredParagraph: MeasuredParagraph,

    public val size: IntSize,
)
