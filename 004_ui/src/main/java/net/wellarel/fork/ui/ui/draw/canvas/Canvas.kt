package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import org.joml.Matrix4fc

/**
 * The surface that draw scopes and layers draw on. Every save pushes a state (transform, clip or
 * layer) that the matching restore pops, so saves and restores must be nested.
 */
interface Canvas {
    /**
     * Pushes the current transform.
     */
    fun save()

    /**
     * Pushes the current state and clips later drawing by outline, combined with the clip already
     * in place by op.
     */
    fun saveWithClip(outline: Outline, op: ClipOp = ClipOp.And)

    /**
     * Like the outline form, but the clip area is whatever clip draws.
     */
    fun saveWithClip(op: ClipOp, clip: () -> Unit)

    /**
     * Pushes the current state and multiplies later drawing by alpha until the matching restore.
     */
    fun saveWithLayer(alpha: Float?)

    fun restore()

    fun translate(dx: Float, dy: Float)

    fun scale(sx: Float, sy: Float)

    /**
     * The angle is in degrees, about the current origin.
     */
    fun rotate(degree: Float)

    fun transformBy(matrix: Matrix4fc)

    fun drawLine(startX: Float, startY: Float, endX: Float, endY: Float, paint: Paint)

    fun drawRect(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        paint: Paint
    )

    /**
     * The radii go counter-clockwise from the top-left corner.
     */
    fun drawRoundedRect(
        leftX: Float,
        topY: Float,
        rightX: Float,
        bottomY: Float,
        topLeftRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float,
        topRightRadius: Float,
        paint: Paint
    )

    fun drawCircle(centerX: Float, centerY: Float, radius: Float, paint: Paint)

    /**
     * The angles are in degrees.
     */
    fun drawArc(
        centerX: Float,
        centerY: Float,
        radius: Float,
        startDegree: Float,
        sweepDegree: Float,
        paint: Paint
    )

    /**
     * Draws the region (u, v, width, height) of a texture of the given size into the rect. The
     * texture is the paint's shader.
     */
    fun drawTexture(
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
    )

    fun drawVertices(vertices: Vertices, paint: Paint)

    fun drawTextSlice(
        leftX: Float,
        topY: Float,
        text: String,
        spanStyle: SpanStyle,
        paint: Paint
    )
}
