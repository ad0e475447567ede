/*
 * Keeps a line index and a section index packed into one Long inside a value class and unpacks
 * each index again on every read. The init block checks the pair once when a position is built.
 * Null, with both indices at -1, stands for no position.
 */
package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.unpackInt1
import net.wellarel.fork.util.common.unpackInt2

@Immutable
@JvmInline
value class SectionPosition @PublishedApi internal constructor(
    private val packedLong: Long,
) {

    @Stable
    val lineIndex: Int
        get() = packedLong.unpackInt1()

    @Stable
    val sectionIndex: Int
        get() = packedLong.unpackInt2()

    /**
     * A lineIndex of -1 passes whatever the sectionIndex is, so (-1, 3) is accepted. Otherwise
     * both must be at least 0, so (2, -1) throws IllegalArgumentException.
     */
    init {
        require(
            lineIndex == -1 ||
            lineIndex >= 0 && sectionIndex >= 0
        )
    }

    @Stable
    operator fun component1(): Int {
        return lineIndex
    }

    @Stable
    operator fun component2(): Int {
        return sectionIndex
    }

    @Stable
    inline fun copy(
        lineIndex: Int = this.lineIndex,
        sectionIndex: Int = this.sectionIndex,
    ): SectionPosition {
        // Builds through the packing factory, so a copied position goes through the same init
        // check.
        return SectionPosition(
            lineIndex = lineIndex,
            sectionIndex = sectionIndex,
        )
    }

    override fun toString(): String {
        return "(L$lineIndex, S$sectionIndex)"
    }

    companion object {
        val Null: SectionPosition = SectionPosition(
            lineIndex = -1,
            sectionIndex = -1,
        )
    }
}
