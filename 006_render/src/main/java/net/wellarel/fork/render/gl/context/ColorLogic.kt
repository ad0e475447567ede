package net.wellarel.fork.render.gl.context

import com.mojang.blaze3d.platform.GlStateManager.LogicOp

/**
 * A logic operation of the source colour s on the destination colour d, bit by bit.
 */
enum class ColorLogic(val op: LogicOp) {
    /** ~s */
    invertedSrc(LogicOp.COPY_INVERTED),

    /** ~d */
    invertedDst(LogicOp.INVERT),
    and(LogicOp.AND),
    nand(LogicOp.NAND),
    or(LogicOp.OR),
    nor(LogicOp.NOR),
    xor(LogicOp.XOR),

    /** ~(s ^ d) */
    equivalent(LogicOp.EQUIV),

    /** s & ~d */
    srcAndInvertedDst(LogicOp.AND_REVERSE),

    /** ~s & d */
    dstAndInvertedSrc(LogicOp.AND_INVERTED),

    /** s | ~d */
    srcOrInvertedDst(LogicOp.OR_REVERSE),

    /** ~s | d */
    dstOrInvertedSrc(LogicOp.OR_INVERTED),
}
