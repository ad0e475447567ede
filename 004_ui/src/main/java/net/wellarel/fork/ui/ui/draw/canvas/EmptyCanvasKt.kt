/*
 * A Canvas on which every call returns at once and does nothing. Save, clip, layer and restore
 * calls keep no stack, so nesting or unbalanced pairs have no effect. Transforms are not recorded,
 * and no draw call produces output.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import org.joml.Matrix4fc

/**
 * Can be passed wherever a Canvas is needed but no drawing should happen, for example to run
 * drawing code and throw away its output.
 */
val EmptyCanvas: Canvas = object : Canvas {
    override fun save() {}

    override fun saveWithClip(outline: Outline, op: ClipOp) {}

    // The clip lambda is never called here, so any side effects inside it do not happen.
    override fun saveWithClip(op: ClipOp, clip: () -> Unit) {}

    // The alpha value is ignored, including when it is null.
    override fun saveWithLayer(alpha: Float?) {}

    override fun restore() {}

    override fun translate(dx: Float, dy: Float) {}

    override fun scale(sx: Float, sy: Float) {}

    override fun rotate(degree: Float) {}

    // The matrix is not read, so the canvas transform stays unchanged.
    override fun transformBy(matrix: Matrix4fc) {}

    override fun drawLine(startX: Float, startY: Float, endX: Float, endY: Float, paint: Paint) {}

    override fun drawRect(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        paint: Paint
    ) {}

    override fun drawRoundedRect(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        topLeftRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float,
        topRightRadius: Float,
        paint: Paint
    ) {}

    override fun drawCircle(centerX: Float, centerY: Float, radius: Float, paint: Paint) {}

    override fun drawArc(
        centerX: Float,
        centerY: Float,
        radius: Float,
        startDegree: Float,
        sweepDegree: Float,
        paint: Paint
    ) {}

    override fun drawTexture(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        textureWidth: Float,
        textureHeight: Float,
        textureRegionU: Float,
        textureRegionV: Float,
        textureRegionWidth: Float,
        textureRegionHeight: Float,
        paint: Paint
    ) {}

    override fun drawVertices(vertices: Vertices, paint: Paint) {}

    // Neither the text nor the span style is measured or drawn, so this call costs nothing
    // whatever string is passed.
    override fun drawTextSlice(
        leftX: Float,
        topY: Float,
        text: String,
        spanStyle: SpanStyle,
        paint: Paint
    ) {}
}
