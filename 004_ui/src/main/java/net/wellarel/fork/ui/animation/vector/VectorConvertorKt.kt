/*
 * Supplies ready-made convertors between common UI value types and fixed-size animation vectors.
 * Each one is reached as a vectorConvertor extension on the type's companion and is backed by a
 * private SimpleVectorConvertor built once. Fields are packed into the vector components in a
 * fixed order and unpacked in the same order. Integer types round on the way back, so the
 * in-between animated floats become whole numbers.
 */
@file:JvmName("VectorConvertorKt")

package net.wellarel.fork.ui.animation.vector

import kotlin.math.roundToInt
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.Color

/**
 * A zero vector of the type this convertor maps [value] to, such as a velocity at rest.
 */
fun <S, V : AnimationVector<V>> VectorConvertor<S, V>.newVector(value: S): V {
    // Converts value only to learn the vector type and size, then asks that vector for a new one.
    // For example, any IntOffset gives a two-component vector.
    return convertToVector(value).new()
}

/**
 * The float passes through unchanged in v1, in both directions.
 */
val Float.Companion.vectorConvertor: VectorConvertor<Float, AnimationVector1D>
    get() = FloatVectorConvertor

/**
 * Animates in floats and rounds back to the nearest whole number.
 */
val Int.Companion.vectorConvertor: VectorConvertor<Int, AnimationVector1D>
    get() = IntVectorConvertor

/**
 * x goes to v1 and y to v2, and they come back in the same order.
 */
val FloatOffset.Companion.vectorConvertor: VectorConvertor<FloatOffset, AnimationVector2D>
    get() = FloatOffsetVectorConvertor

val IntOffset.Companion.vectorConvertor: VectorConvertor<IntOffset, AnimationVector2D>
    get() = IntOffsetVectorConvertor

val FloatSize.Companion.vectorConvertor: VectorConvertor<FloatSize, AnimationVector2D>
    get() = FloatSizeVectorConvertor

/**
 * Rounds back to whole sizes and keeps them from going negative when a spring overshoots.
 */
val IntSize.Companion.vectorConvertor: VectorConvertor<IntSize, AnimationVector2D>
    get() = IntSizeVectorConvertor

/**
 * Animates the red, green and blue channels; the colours it gives back are opaque.
 */
val Color.Companion.vectorConvertor: VectorConvertor<Color, AnimationVector3D>
    get() = ColorVectorConvertor

val Rect.Companion.vectorConvertor: VectorConvertor<Rect, AnimationVector4D>
    get() = RectVectorConvertor

private val FloatVectorConvertor: VectorConvertor<Float, AnimationVector1D> =
    SimpleVectorConvertor({ AnimationVector1D(it) }, { it.v1 })

/**
 * roundToInt rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
 */
private val IntVectorConvertor: VectorConvertor<Int, AnimationVector1D> =
    SimpleVectorConvertor({ AnimationVector1D(it.toFloat()) }, { it.v1.roundToInt() })

private val FloatOffsetVectorConvertor: VectorConvertor<FloatOffset, AnimationVector2D> =
    SimpleVectorConvertor({ AnimationVector2D(it.x, it.y) }, { FloatOffset(it.v1, it.v2) })

/**
 * Each axis rounds on its own, so an animated (1.4, -0.6) is placed at (1, -1).
 */
private val IntOffsetVectorConvertor: VectorConvertor<IntOffset, AnimationVector2D> =
    SimpleVectorConvertor(
        { AnimationVector2D(it.x.toFloat(), it.y.toFloat()) },
        { IntOffset(it.v1.roundToInt(), it.v2.roundToInt()) }
    )

private val FloatSizeVectorConvertor: VectorConvertor<FloatSize, AnimationVector2D> =
    SimpleVectorConvertor({ AnimationVector2D(it.width, it.height) }, { FloatSize(it.v1, it.v2) })

/**
 * A width that overshoots to -0.7 rounds to -1 and is then raised to 0. Heights are handled the
 * same way.
 */
private val IntSizeVectorConvertor: VectorConvertor<IntSize, AnimationVector2D> =
    SimpleVectorConvertor(
        { AnimationVector2D(it.width.toFloat(), it.height.toFloat()) },
        { IntSize(it.v1.roundToInt().coerceAtLeast(0), it.v2.roundToInt().coerceAtLeast(0)) }
    )

/**
 * Channels are passed as stored, with no rounding or clamping here, so a spring overshoot reaches
 * the Color constructor as it is.
 */
private val ColorVectorConvertor: VectorConvertor<Color, AnimationVector3D> =
    SimpleVectorConvertor({ AnimationVector3D(it.red, it.green, it.blue) }, { Color(it.v1, it.v2, it.v3) })

/**
 * The edges map in the order left, top, right, bottom to v1 through v4, and come back to the Rect
 * constructor in that same order.
 */
private val RectVectorConvertor: VectorConvertor<Rect, AnimationVector4D> =
    SimpleVectorConvertor(
        { AnimationVector4D(it.leftX, it.topY, it.rightX, it.bottomY) },
        { Rect(it.v1, it.v2, it.v3, it.v4) }
    )
