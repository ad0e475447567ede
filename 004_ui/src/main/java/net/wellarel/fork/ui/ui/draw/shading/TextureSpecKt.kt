/*
 * Factory functions that build a TextureRegion by packing four ints into its Long, given either as
 * separate ints or as an offset plus a size.
 */
@file:JvmName("TextureSpecKt")

package net.wellarel.fork.ui.ui.draw.shading

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.pack4Shorts

@Stable
fun TextureRegion(
    u: Int,
    v: Int,
    width: Int,
    height: Int,
): TextureRegion = TextureRegion(pack4Shorts(u, v, width, height))

@Stable
fun TextureRegion(
    uv: IntOffset,
    size: IntSize,
): TextureRegion = TextureRegion(uv.x, uv.y, size.width, size.height)

/**
 * Spans the whole texture: a 64x32 spec gives u=0, v=0, width 64 and height 32.
 */
@Stable
fun TextureSpec.createFullRegion(): TextureRegion =
    TextureRegion(IntOffset.Zero, size)
