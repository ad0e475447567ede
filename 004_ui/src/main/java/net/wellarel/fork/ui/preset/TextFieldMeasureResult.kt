/*
 * Places the children measured by the text-field policy. The leading icon sits at the left edge,
 * the text starts after it plus the left padding, and the trailing icon is flush with the right
 * edge. Icons are centred vertically in the full height.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable

internal class TextFieldMeasureResult(
    override val width: Int,
    override val height: Int,
    private val leadingIconPlaceable: Placeable?,
    private val isSingleLine: Boolean,
    private val textPlaceable: Placeable,
    private val verticalPadding: Int,
    private val left: Int,
    private val top: Int,
    private val trailingIconPlaceable: Placeable?,
) : MeasureResult {
    override fun placement() {
        with(Placeable.PlacementScope) {
            val textX = leadingIconPlaceable?.width ?: 0
            // Multi-line text is top-aligned under the top padding, while single-line text is
            // centred in the padded height.
            val textY = if (isSingleLine) {
                alignComponent(textPlaceable.height, height - verticalPadding)
            } else {
                0
            }
            leadingIconPlaceable?.let {
                place(it, x = 0, y = alignComponent(it.height, height))
            }
            place(textPlaceable, x = left + textX, y = top + textY)
            trailingIconPlaceable?.let {
                place(it, x = width - it.width, y = alignComponent(it.height, height))
            }
        }
    }
}
