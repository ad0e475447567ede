// Stand-in for the host: the game's GL state manager, here only its blend factors and logic
// operations, which the render system stand-in takes.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public enum SrcFactor {
        ZERO, ONE, SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA
    }

    public enum DstFactor {
        ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA
    }

    public enum LogicOp {
        AND, AND_INVERTED, AND_REVERSE, COPY_INVERTED, EQUIV, INVERT, NAND, NOR, OR, OR_INVERTED, OR_REVERSE, XOR
    }
}
