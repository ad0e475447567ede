package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.animation.spec.target.composite.DurationBasedAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.TweenSpec
import net.wellarel.fork.ui.foundation.text.MeasuredParagraph
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.util.common.Color

typealias ProvideMeasuredParagraph = () -> MeasuredParagraph

typealias ProvideCursorAnchor = () -> CursorAnchor

/**
 * A cursor one unit wide in [color], fading in and out while the field is focused.
 */
@Stable
fun CursorStyle(color: Color): CursorStyle = DefaultCursorStyle(Brush.solid(color))

/**
 * Draws the cursor as a [thickness] wide bar in [brush]. Each fade in or out takes
 * [animationSpec].
 */
@Immutable
internal data class DefaultCursorStyle(
    val brush: Brush,
    val thickness: Float = 1f,
    val animationSpec: DurationBasedAnimationSpec<Float> = TweenSpec(durationMillis = 500),
) : CursorStyle {
    override fun Modifier.cursorDrawer(
        measuredParagraphProvider: () -> MeasuredParagraph?,
        cursorAnchorProvider: () -> CursorAnchor,
        defaultHeight: Float,
        isReadOnly: Boolean
    ): Modifier = this then DefaultCursorStyleModifier(
        brush = brush,
        thickness = thickness,
        animationSpec = animationSpec,
        // Without a paragraph the cursor is drawn as in an empty field.
        measuredParagraphProvider = { measuredParagraphProvider() ?: MeasuredParagraph.Empty },
        cursorAnchorProvider = cursorAnchorProvider,
        defaultHeight = defaultHeight,
        isReadOnly = isReadOnly,
    )
}

private data class DefaultCursorStyleModifier(
    val brush: Brush,
    val thickness: Float,
    val animationSpec: DurationBasedAnimationSpec<Float>,
    val measuredParagraphProvider: ProvideMeasuredParagraph,
    val cursorAnchorProvider: ProvideCursorAnchor,
    val defaultHeight: Float,
    val isReadOnly: Boolean,
) : ModifierNodeElement<DefaultCursorStyleModifierNode>() {
    override fun create(): DefaultCursorStyleModifierNode = DefaultCursorStyleModifierNode(
        brush,
        thickness,
        animationSpec,
        measuredParagraphProvider,
        cursorAnchorProvider,
        defaultHeight,
        isReadOnly,
    )

    /**
     * A new animation spec or read-only flag changes the running blink through the node's setters.
     */
    override fun update(node: DefaultCursorStyleModifierNode) {
        node.brush = brush
        node.thickness = thickness
        node.animationSpec = animationSpec
        node.measuredParagraphProvider = measuredParagraphProvider
        node.cursorAnchorProvider = cursorAnchorProvider
        node.defaultHeight = defaultHeight
        node.isReadOnly = isReadOnly
    }

    override fun InspectInfo.inspect() {
        this["thickness"] = thickness
        this["isReadOnly"] = isReadOnly
    }
}
