/*
 * Stores a texture rectangle's u, v, width and height packed into one Long, and unpacks each field
 * again on every property read. The packing is done by the TextureRegion factory functions, and
 * the init block checks the unpacked values when each instance is made.
 */
package net.wellarel.fork.ui.ui.draw.shading

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.unpackShort1
import net.wellarel.fork.util.common.unpackShort2
import net.wellarel.fork.util.common.unpackShort3
import net.wellarel.fork.util.common.unpackShort4

@Immutable
@JvmInline
value class TextureRegion(private val packedLong: Long) {
    @Stable
    val u: Int
        get() = packedLong.unpackShort1()

    @Stable
    val v: Int
        get() = packedLong.unpackShort2()

    @Stable
    val width: Int
        get() = packedLong.unpackShort3()

    @Stable
    val height: Int
        get() = packedLong.unpackShort4()

    @Stable
    val uv: IntOffset
        get() = IntOffset(u, v)

    @Stable
    val size: IntSize
        get() = IntSize(width, height)

    /**
     * These checks run on the unpacked fields, so any negative value coming out of the Long makes
     * require throw IllegalArgumentException.
     */
    init {
        require(u >= 0 && v >= 0) { "Expect non-negative uv, but found ${uv}" }

        require(width >= 0 && height >= 0) { "Expect non-negative size, but found ${size}" }
    }

    override fun toString(): String =
        "TextureRegion(u=$u, v=$v, width=$width, height=$height)"

    companion object {
        /**
         * Zero-size region at the origin; it passes the init checks because zero counts as
         * non-negative.
         */
        val Placeholder: TextureRegion = TextureRegion(0, 0, 0, 0)
    }
}
