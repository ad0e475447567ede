package net.wellarel.fork.render.gl.context

import com.mojang.blaze3d.platform.GlStateManager.DstFactor
import com.mojang.blaze3d.platform.GlStateManager.SrcFactor

/**
 * Source and destination factors for colour and for alpha. [default] is the game's blending of
 * straight alpha; the others are the Porter-Duff operators, with the same factors for colour and
 * alpha.
 */
enum class BlendFunction(
    val srcColor: SrcFactor,
    val dstColor: DstFactor,
    val srcAlpha: SrcFactor,
    val dstAlpha: DstFactor,
) {
    default(SrcFactor.SRC_ALPHA, DstFactor.ONE_MINUS_SRC_ALPHA, SrcFactor.ONE, DstFactor.ZERO),
    clear(SrcFactor.ZERO, DstFactor.ZERO),
    src(SrcFactor.ONE, DstFactor.ZERO),
    dst(SrcFactor.ZERO, DstFactor.ONE),
    srcOver(SrcFactor.ONE, DstFactor.ONE_MINUS_SRC_ALPHA),
    dstOver(SrcFactor.ONE_MINUS_DST_ALPHA, DstFactor.ONE),
    srcIn(SrcFactor.DST_ALPHA, DstFactor.ZERO),
    dstIn(SrcFactor.ZERO, DstFactor.SRC_ALPHA),
    srcOut(SrcFactor.ONE_MINUS_DST_ALPHA, DstFactor.ZERO),
    dstOut(SrcFactor.ZERO, DstFactor.ONE_MINUS_SRC_ALPHA),
    srcAtop(SrcFactor.DST_ALPHA, DstFactor.ONE_MINUS_SRC_ALPHA),
    dstAtop(SrcFactor.ONE_MINUS_DST_ALPHA, DstFactor.SRC_ALPHA);

    constructor(src: SrcFactor, dst: DstFactor) : this(src, dst, src, dst)
}
