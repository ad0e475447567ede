/*
 * Packs a cursor position into one Long: the line index, the section within that line and the
 * character offset within that section. Each field is read back from its own packed short. The
 * factory in CursorAnchorKt leaves the first short at 0. Null stores -1 in every field, and the
 * isNull checks compare against it.
 */
package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.foundation.text.SectionPosition
import net.wellarel.fork.util.common.unpackShort2
import net.wellarel.fork.util.common.unpackShort3
import net.wellarel.fork.util.common.unpackShort4

@JvmInline
value class CursorAnchor internal constructor(private val packedLong: Long) {
    @Stable
    val lineIndex: Int
        get() = packedLong.unpackShort2()

    @Stable
    val sectionIndex: Int
        get() = packedLong.unpackShort3()

    @Stable
    val localOffset: Int
        get() = packedLong.unpackShort4()

    /**
     * This rejects an anchor that is only partly negative. For example, (0, -1, 3) fails, while
     * Null's (-1, -1, -1) passes.
     */
    init {
        // A line index of -1 marks the Null anchor
        require(lineIndex == -1 || (lineIndex >= 0 && sectionIndex >= 0 && localOffset >= 0))
    }

    @Stable
    inline operator fun component1(): Int = lineIndex

    @Stable
    inline operator fun component2(): Int = sectionIndex

    @Stable
    inline operator fun component3(): Int = localOffset

    @Stable
    inline fun toSectionPosition(): SectionPosition = SectionPosition(lineIndex, sectionIndex)

    /**
     * The copy is rebuilt through the packing factory, so the init check runs again on the changed
     * values.
     */
    @Stable
    fun copy(
        lineIndex: Int = this.lineIndex,
        sectionIndex: Int = this.sectionIndex,
        localOffset: Int = this.localOffset
    ): CursorAnchor = CursorAnchor(lineIndex, sectionIndex, localOffset)

    override fun toString(): String = "(L$lineIndex, S$sectionIndex, O$localOffset)"

    companion object {
        val Null: CursorAnchor = CursorAnchor(-1, -1, -1)
    }
}
