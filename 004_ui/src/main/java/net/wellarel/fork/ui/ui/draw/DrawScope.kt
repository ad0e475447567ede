/*
 * Declares the surface painters draw on: lines, rectangles, rounded rectangles, circles and arcs
 * in color and brush forms, plus textures, vertices and text slices. The extensions below move,
 * scale, rotate, inset or clip that drawing. The with-forms save the canvas, apply one step to the
 * shared DrawTransform, run the block, restore the canvas, and then write back the size captured
 * beforehand. Clip forms save with a clip and restore, but leave the size alone. Defaults that
 * read size or center are evaluated at each call, so inside an inset block they follow the inset
 * size.
 */
package net.wellarel.fork.ui.ui.draw

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.render.screen.draw.TextureFillMode
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.canvas.DrawStyle
import net.wellarel.fork.ui.ui.draw.canvas.Vertices
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shading.ShaderBrush
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shading.createFullRegion
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.draw.shape.RoundedRect
import net.wellarel.fork.ui.ui.draw.text.SpanStyle
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

/**
 * Implementations supply both canvas and transform. Size and center are read through transform, so
 * assigning transform.size changes every default below that depends on them.
 */
interface DrawScope {
    val canvas: Canvas

    val transform: DrawTransform

    val size: FloatSize
        get() = transform.size

    val center: FloatOffset
        get() = transform.center

    /* Color */

    fun drawLine(
        color: Color,
        start: FloatOffset,
        end: FloatOffset,
        stroke: DrawStyle.Stroke = DrawStyle.Stroke.Default,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawLine(
        brush: Brush,
        start: FloatOffset,
        end: FloatOffset,
        stroke: DrawStyle.Stroke = DrawStyle.Stroke.Default,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * By default the rectangle covers the whole scope from its origin. Because size is read at
     * call time, it shrinks inside an inset block.
     */
    fun drawRect(
        color: Color,
        topLeft: FloatOffset = FloatOffset.Zero,
        size: FloatSize = this.size,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawRect(
        brush: Brush,
        topLeft: FloatOffset = FloatOffset.Zero,
        size: FloatSize = this.size,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawRoundedRect(
        color: Color,
        roundedRect: RoundedRect,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawRoundedRect(
        brush: Brush,
        roundedRect: RoundedRect,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * The defaults draw the largest circle that fits the current size: for a 200 by 100 scope the
     * radius is 100 / 2 = 50, around the scope center.
     */
    fun drawCircle(
        color: Color,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawCircle(
        brush: Brush,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /**
     * Angles are given in degrees. The center and radius defaults match drawCircle.
     */
    fun drawArc(
        color: Color,
        startDegree: Float,
        sweepDegree: Float,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    fun drawArc(
        brush: Brush,
        startDegree: Float,
        sweepDegree: Float,
        center: FloatOffset = this.center,
        radius: Float = this.size.minDimension / 2f,
        style: DrawStyle = DrawStyle.Fill,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /* Texture */

    fun drawTexture(
        spec: TextureSpec,
        topLeft: FloatOffset = FloatOffset.Zero,
        region: TextureRegion = spec.createFullRegion(),
        scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
        dstSize: FloatSize = region.size * scaleFactor,
        fillMode: TextureFillMode = TextureFillMode.Stretch,
        tintColor: Color = Color.white,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /* Vertices */

    fun drawVertices(
        vertices: Vertices,
        shaderBrush: ShaderBrush? = null,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )

    /* Text Slice */

    fun drawTextSlice(
        text: String,
        topLeft: FloatOffset,
        spanStyle: SpanStyle = SpanStyle.default,
        alpha: Float = 1f,
        blendMode: BlendMode = BlendMode.Default
    )
}

/**
 * Nothing is saved here, so the shift stays on the transform for everything drawn afterwards. Use
 * withTranslation when it must be undone after a block.
 */
public fun DrawScope.translate(
    dx: Float = 0.0F,
    dy: Float = 0.0F,
) {
    transform.translate(dx, dy)
}

// FIXME: Collision.
public fun DrawScope.translate(
    offset: FloatOffset,
) {
    // Same effect as the dx/dy form, using offset.x and offset.y.
    transform.translate(offset.x, offset.y)
}

public inline fun DrawScope.withTranslation(
    dx: Float = 0.0F,
    dy: Float = 0.0F,
    block: DrawScope.() -> Unit,
) {
    // The size is captured before the step and reassigned after restore, so a size change made
    // inside block, for example by inset, does not reach the caller.
    val currentSize = transform.size
    canvas.save()
    transform.translate(dx, dy)
    // No try/finally wraps block, so the restore and the size reset happen only when block returns
    // normally.
    block()
    canvas.restore()
    transform.size = currentSize
}

// FIXME: Collision.
public inline fun DrawScope.withTranslation(
    offset: FloatOffset,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    // Goes through the offset overload of translate, which ends in the same transform.translate
    // call.
    translate(offset)
    block()
    canvas.restore()
    transform.size = currentSize
}

/**
 * Scaling is uniform when sy is omitted. The pivot defaults to the scope center, read at the time
 * of the call.
 */
public fun DrawScope.scale(
    sx: Float,
    sy: Float = sx,
    pivot: FloatOffset = center,
) {
    transform.scale(sx, sy, pivot)
}

public fun DrawScope.scale(
    factor: ScaleFactor,
    pivot: FloatOffset = center,
) {
    // Unpacks the factor into its two axes and hands them to the transform.
    transform.scale(factor.sx, factor.sy, pivot)
}

public inline fun DrawScope.withScaling(
    sx: Float,
    sy: Float = sx,
    pivot: FloatOffset = center,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    transform.scale(sx, sy, pivot)
    block()
    canvas.restore()
    transform.size = currentSize
}

// FIXME: Collision.
public inline fun DrawScope.withScaling(
    factor: ScaleFactor,
    pivot: FloatOffset = center,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    scale(factor, pivot)
    block()
    canvas.restore()
    transform.size = currentSize
}

public fun DrawScope.rotate(
    degree: Float,
    pivot: FloatOffset = center,
) {
    transform.rotate(degree, pivot)
}

/**
 * The Radian is converted with toDegree first, because transform.rotate takes degrees.
 */
public fun DrawScope.rotateRad(
    radian: Radian,
    pivot: FloatOffset = center,
) {
    transform.rotate(radian.toDegree(), pivot)
}

public inline fun DrawScope.withRotation(
    degree: Float,
    pivot: FloatOffset = center,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    transform.rotate(degree, pivot)
    block()
    canvas.restore()
    transform.size = currentSize
}

/**
 * Same save, rotate, restore and size-reset order as withRotation, with the angle converted from
 * radians first.
 */
public inline fun DrawScope.withRotationRad(
    radian: Radian,
    pivot: FloatOffset = center,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    transform.rotate(radian.toDegree(), pivot)
    block()
    canvas.restore()
    transform.size = currentSize
}

// FIXME: Collision.
public inline fun DrawScope.inset(
    leftX: Float,
    topY: Float,
    rightX: Float,
    bottomY: Float,
    block: DrawScope.() -> Unit,
) {
    // The four arguments are absolute edges, not margins. For example, inset(10f, 20f, 110f, 70f)
    // moves the origin by (10, 20) and sets the size to 100 by 50 for block.
    val currentSize = transform.size
    canvas.save()
    transform.translate(leftX, topY)
    transform.size = FloatSize(rightX - leftX, bottomY - topY)
    block()
    canvas.restore()
    transform.size = currentSize
}

// FIXME: Collision.
public inline fun DrawScope.inset(
    topLeft: FloatOffset,
    size: FloatSize,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    translate(topLeft)
    // The given size replaces the scope size for block, while topLeft only moves the origin.
    transform.size = size
    block()
    canvas.restore()
    transform.size = currentSize
}

// Canvas state and transform size are restored once block returns.
public inline fun DrawScope.withTransformation(
    transformation: DrawTransform.() -> Unit,
    block: DrawScope.() -> Unit,
) {
    val currentSize = transform.size
    canvas.save()
    // The transformation runs with the transform as its receiver, so any mix of translate, scale,
    // rotate or transformBy takes effect before block runs.
    transformation(transform)
    block()
    canvas.restore()
    transform.size = currentSize
}

public inline fun DrawScope.withClip(
    leftX: Float,
    topY: Float,
    rightX: Float,
    bottomY: Float,
    op: ClipOp = ClipOp.And,
    block: DrawScope.() -> Unit,
) {
    // Builds a rectangular outline from the four edges. The op, And by default, is passed to
    // saveWithClip together with it.
    val outline = Outline.Regular(
        Rect(
            leftX,
            topY,
            rightX,
            bottomY,
        )
    )
    // Clip forms neither capture nor reset transform.size; only the canvas state is saved and
    // restored around block.
    canvas.saveWithClip(outline, op)
    block()
    canvas.restore()
}

// FIXME: Collision.
public inline fun DrawScope.withClip(
    topLeft: FloatOffset,
    size: FloatSize,
    op: ClipOp = ClipOp.And,
    block: DrawScope.() -> Unit,
) {
    // Here the rectangle is built from a corner and a size instead of four edges.
    val outline = Outline.Regular(
        Rect(
            topLeft,
            size,
        )
    )
    canvas.saveWithClip(outline, op)
    block()
    canvas.restore()
}

// FIXME: Collision.
public inline fun DrawScope.withClip(
    rect: Rect,
    op: ClipOp = ClipOp.And,
    block: DrawScope.() -> Unit,
) {
    val outline = Outline.Regular(rect)
    canvas.saveWithClip(outline, op)
    block()
    canvas.restore()
}

// FIXME: Collision.
public inline fun DrawScope.withClip(
    roundedRect: RoundedRect,
    op: ClipOp = ClipOp.And,
    block: DrawScope.() -> Unit,
) {
    // A rounded outline keeps the corner radii of roundedRect for the clip.
    val outline = Outline.Rounded(roundedRect)
    canvas.saveWithClip(outline, op)
    block()
    canvas.restore()
}

// FIXME: Collision.
public inline fun DrawScope.withClip(
    outline: Outline,
    op: ClipOp = ClipOp.And,
    block: DrawScope.() -> Unit,
) {
    canvas.saveWithClip(outline, op)
    block()
    canvas.restore()
}

// FIXME: Collision.
public inline fun DrawScope.withClip(
    noinline clip: () -> Unit,
    op: ClipOp = ClipOp.And,
    block: DrawScope.() -> Unit,
) {
    // The clip lambda is marked noinline so it can be handed to saveWithClip as a function value.
    // In this call the op comes first.
    canvas.saveWithClip(op, clip)
    block()
    canvas.restore()
}

// TODO: Complete helpers.

public fun DrawScope.drawRect(
    color: Color,
    rect: Rect,
    style: DrawStyle = DrawStyle.Fill,
    alpha: Float = 1.0F,
    blendMode: BlendMode = BlendMode.Default,
) {
    // Splits rect into its top-left and size and forwards them to the interface drawRect; every
    // other argument passes through unchanged.
    drawRect(
        color,
        rect.topLeft,
        rect.size,
        style,
        alpha,
        blendMode,
    )
}

public fun DrawScope.drawRect(
    brush: Brush,
    rect: Rect,
    style: DrawStyle = DrawStyle.Fill,
    alpha: Float = 1.0F,
    blendMode: BlendMode = BlendMode.Default,
) {
    // Brush counterpart of the color overload above, with the same forwarding.
    drawRect(
        brush,
        rect.topLeft,
        rect.size,
        style,
        alpha,
        blendMode,
    )
}

/**
 * The drawn size comes from rect.size, so scaleFactor is still forwarded but no longer feeds the
 * default dstSize. The rect's top-left becomes the draw position.
 */
public fun DrawScope.drawTexture(
    spec: TextureSpec,
    rect: Rect,
    region: TextureRegion = spec.createFullRegion(),
    scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    fillMode: TextureFillMode = TextureFillMode.Stretch,
    tintColor: Color = Color.white,
    alpha: Float = 1.0F,
    blendMode: BlendMode = BlendMode.Default,
) {
    drawTexture(
        spec,
        rect.topLeft,
        region,
        scaleFactor,
        rect.size,
        fillMode,
        tintColor,
        alpha,
        blendMode,
    )
}
