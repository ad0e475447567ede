/*
 * Wraps a drawing callback in a layer that applies alpha, position, a pivot-based
 * translate/rotate/scale matrix and an optional shape clip when drawn. Callers push properties
 * through update. The private setters only mark stale derived data in a bit flag, and
 * updateFlagged then rebuilds the matrix pair or the clip outline once. resize invalidates because
 * size feeds both the pivot and the outline, which are rebuilt only on the next update.
 */
package net.wellarel.fork.ui.ui.draw.layer

import kotlin.jvm.JvmInline
import kotlin.math.PI
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.shape.MutableRect
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.isSpecified
import net.wellarel.fork.ui.ui.unit.times
import org.joml.Matrix4f

class DefaultGraphicsLayer(
    private val drawer: (Canvas) -> Unit
) : GraphicsLayer {
    override val isClipping: Boolean
        get() = clip != null

    override var isInvalidated: Boolean = false

    override fun invalidate() {
        isInvalidated = true
    }

    override fun update(scope: GraphicsLayerScope) {
        translation = scope.translation
        scaleFactor = scope.scaleFactor
        rotation = scope.rotation
        // Computed after the three transform setters and before transformOrigin is assigned,
        // because the origin and size setters read it to decide whether the matrix needs
        // rebuilding.
        hasTransformation = (
            translation.isSpecified() ||
            scaleFactor != ScaleFactor.Unchanged ||
            rotation != 0f
        )
        transformOrigin = scope.transformOrigin

        alpha = scope.alpha
        clip = scope.clip

        // Rebuilds only what the setters flagged, then clears the state set by invalidate or
        // resize.
        updateFlagged()
        isInvalidated = false
    }

    override fun move(position: FloatOffset) {
        // Position is applied as a plain translate in draw rather than baked into the matrix, so
        // moving needs no rebuild.
        this.position = position
    }

    override fun resize(size: FloatSize) {
        this.size = size
        invalidate()
    }

    override fun map(offset: FloatOffset, isInverse: Boolean): FloatOffset {
        if (!hasTransformation) return offset
        val effectTransform = if (isInverse) transform!! else inverseTransform!!
        return effectTransform * offset
    }

    override fun map(mutableRect: MutableRect, isInverse: Boolean) {
        if (!hasTransformation) return
        val effectTransform = if (isInverse) transform!! else inverseTransform!!
        // All four corners are mapped because rotation can turn the rectangle into a tilted quad,
        // and its axis-aligned bounding box is written back, so the result can be larger than the
        // input.
        val topLeft = effectTransform * FloatOffset(mutableRect.leftX, mutableRect.topY)
        val bottomLeft = effectTransform * FloatOffset(mutableRect.leftX, mutableRect.bottomY)
        val bottomRight = effectTransform * FloatOffset(mutableRect.rightX, mutableRect.bottomY)
        val topRight = effectTransform * FloatOffset(mutableRect.rightX, mutableRect.topY)
        val minX = minOf(topLeft.x, bottomLeft.x, bottomRight.x, topRight.x)
        val minY = minOf(topLeft.y, bottomLeft.y, bottomRight.y, topRight.y)
        val maxX = maxOf(topLeft.x, bottomLeft.x, bottomRight.x, topRight.x)
        val maxY = maxOf(topLeft.y, bottomLeft.y, bottomRight.y, topRight.y)
        mutableRect.set(minX, minY, maxX, maxY)
    }

    override fun draw(canvas: Canvas) {
        // The order matters: alpha layer, then position, then matrix, then clip, so the outline
        // built from size clips in the layer's local space; the two restores undo the clip save
        // and then the layer save.
        canvas.saveWithLayer(alpha)
        canvas.translate(position.x, position.y)
        if (hasTransformation) canvas.transformBy(transform!!)
        val isClipping = isClipping
        if (isClipping) canvas.saveWithClip(outline)
        drawer(canvas)
        if (isClipping) canvas.restore()
        canvas.restore()
    }

    /**
     * Each transform setter ignores equal values and otherwise marks the matrix stale until
     * updateFlagged runs.
     */
    private var translation: FloatOffset = FloatOffset.Unspecified
        set(value) {
            if (field == value) return
            field = value
            flag += Flag.Matrix
        }

    private var scaleFactor: ScaleFactor = ScaleFactor.Unchanged
        set(value) {
            if (field == value) return
            field = value
            flag += Flag.Matrix
        }

    private var rotation: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            flag += Flag.Matrix
        }

    private var transformOrigin: TransformOrigin = TransformOrigin.Center
        set(value) {
            if (field == value) return
            field = value
            if (hasTransformation) flag += Flag.Matrix
        }

    private var hasTransformation: Boolean = false

    private var transform: Matrix4f? = null

    private var inverseTransform: Matrix4f? = null

    private var alpha: Float = 1f

    private var clip: Shape? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) flag += Flag.Outline
        }

    /**
     * Built by updateFlagged after a non-null clip is set or the size changes while clipping; draw
     * reads it only while isClipping is true.
     */
    private lateinit var outline: Outline

    private var position: FloatOffset = FloatOffset.Zero

    private var size: FloatSize = FloatSize.Zero
        set(value) {
            if (field == value) return
            field = value
            if (hasTransformation) flag += Flag.Matrix
            if (isClipping) flag += Flag.Outline
        }

    private var flag: Flag = Flag.None

    private fun updateFlagged() {
        if (flag.contains(Flag.Matrix)) updateMatrix()
        // A clip cleared after the flag was set leaves no outline to build.
        if (flag.contains(Flag.Outline) && isClipping) outline = clip!!.createOutline(size)
        flag = Flag.None
    }

    private fun updateMatrix() {
        if (!hasTransformation) {
            transform?.identity()
            inverseTransform?.identity()
            return
        }
        val transform = transform ?: Matrix4f().also { transform = it }
        val inverseTransform = inverseTransform ?: Matrix4f().also { inverseTransform = it }

        val pivotX = transformOrigin.pivotXFraction * size.width
        val pivotY = transformOrigin.pivotYFraction * size.height

        // JOML post-multiplies, so on a point the last call applies first: shift by -pivot, scale,
        // rotate (degrees turned into radians, 90 becomes π/2), translate, then shift back. For
        // example, Center on a 200x100 layer gives pivot (100, 50), and with scale 2 the x value
        // 200 maps to (200 - 100) * 2 + 100 = 300.
        with(transform) {
            identity()
            translate(pivotX, pivotY, 0f)
            if (translation.isSpecified()) translate(translation.x, translation.y, 0f)
            if (rotation != 0f) rotateZ(rotation / 180 * PI.toFloat())
            if (scaleFactor != ScaleFactor.Unchanged) scale(scaleFactor.sx, scaleFactor.sy, 1f)
            translate(-pivotX, -pivotY, 0f)

            invert(inverseTransform)
        }
    }

    @JvmInline
    private value class Flag private constructor(private val mask: Int) {
        operator fun plus(other: Flag): Flag = Flag(mask or other.mask)

        fun contains(other: Flag): Boolean = (mask and other.mask) != 0

        companion object {
            val None: Flag = Flag(0x0)
            val Matrix: Flag = Flag(0x1)
            val Outline: Flag = Flag(0x2)
        }
    }
}
