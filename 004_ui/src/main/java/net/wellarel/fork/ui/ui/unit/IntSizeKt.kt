/*
 * Provides the packing factory for IntSize, plus helpers to grow, shrink or convert a FloatSize.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.pack2Ints
import kotlin.math.roundToInt

@Stable
fun IntSize(width: Int, height: Int): IntSize =
    IntSize(pack2Ints(width, height))

/**
 * Adds all once to each dimension, not once per side.
 */
@Stable
fun IntSize.expand(all: Int): IntSize =
    IntSize(width + all, height + all)

@Stable
fun IntSize.expand(horizontal: Int, vertical: Int): IntSize =
    IntSize(width + horizontal, height + vertical)

/**
 * The result can go negative: IntSize(10, 4).shrink(5) gives (5, -1).
 */
@Stable
fun IntSize.shrink(all: Int): IntSize =
    IntSize(width - all, height - all)

@Stable
fun IntSize.shrink(horizontal: Int, vertical: Int): IntSize =
    IntSize(width - horizontal, height - vertical)

/**
 * toInt truncates toward zero and turns NaN into 0.
 */
@Stable
fun FloatSize.toIntSize(): IntSize =
    IntSize(width.toInt(), height.toInt())

@Stable
fun FloatSize.roundToIntSize(): IntSize =
    IntSize(width.roundToInt(), height.roundToInt())
