package net.wellarel.fork.ui.ui.draw

import androidx.compose.runtime.Stable
import kotlin.math.min
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * Decides how content of srcSize is scaled to be drawn into dstSize.
 */
@Stable
interface ContentScale {
    fun calculateScaleFactor(
        srcSize: FloatSize,
        dstSize: FloatSize
    ): ScaleFactor

    companion object {
        /**
         * Keeps the content at its own size.
         */
        @Stable
        val Unchanged: ContentScale = FixedContentScale(1f)

        /**
         * Stretches each axis on its own so the content covers dstSize exactly. For example, 10x20
         * into 40x40 gives (4, 2).
         */
        @Stable
        val Fill: ContentScale = object : ContentScale {
            override fun calculateScaleFactor(srcSize: FloatSize, dstSize: FloatSize): ScaleFactor =
                ScaleFactor(dstSize.width / srcSize.width, dstSize.height / srcSize.height)

            override fun toString(): String = "ContentScale.Fill"
        }

        /**
         * Scales both axes by the smaller factor, so the whole content fits inside dstSize and keeps
         * its aspect ratio. For example, 10x20 into 40x40 gives (2, 2).
         */
        @Stable
        val fit: ContentScale = object : ContentScale {
            override fun calculateScaleFactor(srcSize: FloatSize, dstSize: FloatSize): ScaleFactor {
                val factor = min(dstSize.width / srcSize.width, dstSize.height / srcSize.height)
                return ScaleFactor(factor, factor)
            }

            override fun toString(): String = "ContentScale.fit"
        }
    }
}
