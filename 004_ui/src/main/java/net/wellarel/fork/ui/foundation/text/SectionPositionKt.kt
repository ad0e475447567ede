@file:JvmName("SectionPositionKt")

package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.pack2Ints

/**
 * Creates a position with [lineIndex] and [sectionIndex] inside.
 *
 * Note that indices could be [SectionPosition.Null]'s, whereas only they coexist could make
 * a section position null.
 *
 * @param lineIndex the index of line, or -1 as in [SectionPosition.Null].
 * @param sectionIndex the index of section, or -1 as in [SectionPosition.Null].
 *
 * @throws IllegalArgumentException If [lineIndex] is not -1 and either index is negative.
 */
@Stable
@Suppress("FunctionName")
inline fun SectionPosition(
    lineIndex: Int,
    sectionIndex: Int,
): SectionPosition {
    // Validation runs in the value class init, so an invalid pair throws here.
    return SectionPosition(pack2Ints(lineIndex, sectionIndex))
}

/**
 * Indicates whether is referring to **no** section or a line.
 */
@Stable
inline fun SectionPosition.isNull(): Boolean {
    // This compares the packed Long, so only (-1, -1) is null. A position such as (-1, 0) is valid
    // yet not null.
    return this == SectionPosition.Null
}

@Stable
inline fun SectionPosition.isNotNull(): Boolean {
    return !isNull()
}
