package net.wellarel.fork.ui.ui.draw.canvas

import androidx.compose.runtime.Immutable
import kotlin.jvm.JvmInline

/**
 * How drawn colors combine with what is already there. Values below 12 name blend functions and
 * 12 to 23 name color logic operations, the order the native canvas looks them up in.
 */
@Immutable
@JvmInline
value class BlendMode private constructor(val value: Int) {
    override fun toString(): String {
        return "BlendMode." + when (this) {
            Default -> "Default"
            SrcOrInvertedDst -> "SrcOrInvertedDst"
            else -> error("Unknown BlendMode $value")
        }
    }

    companion object {
        /**
         * Ordinary alpha blending.
         */
        val Default: BlendMode = BlendMode(0)

        /**
         * Color logic: source OR inverted destination.
         */
        val SrcOrInvertedDst: BlendMode = BlendMode(22)
    }
}
