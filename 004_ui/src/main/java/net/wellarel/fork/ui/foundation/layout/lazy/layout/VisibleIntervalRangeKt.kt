@file:JvmName("VisibleIntervalRangeKt")

package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * The item indexes around the first visible item: the chunk of [chunkSizeProvider] items holding
 * it, widened by [extraSizeProvider] items on each side and cut at 0. The range moves only when the
 * first visible item enters another chunk. Without a chunk size every index is its own chunk;
 * without an extra size nothing is added.
 */
@Composable
fun rememberVisibleIntervalRange(
    firstVisibleItemIndexProvider: () -> Int,
    chunkSizeProvider: (() -> Int)?,
    extraSizeProvider: (() -> Int)?,
): State<IntRange> {
    val currentFirstVisibleItemIndexProvider by rememberUpdatedState(firstVisibleItemIndexProvider)
    val currentChunkSizeProvider by rememberUpdatedState(chunkSizeProvider)
    val currentExtraSizeProvider by rememberUpdatedState(extraSizeProvider)
    return remember {
        derivedStateOf {
            val firstVisibleItemIndex = currentFirstVisibleItemIndexProvider()
            val chunkSize = (currentChunkSizeProvider?.invoke() ?: 1).coerceAtLeast(1)
            val extraSize = (currentExtraSizeProvider?.invoke() ?: 0).coerceAtLeast(0)
            val chunkStart = firstVisibleItemIndex - firstVisibleItemIndex % chunkSize
            (chunkStart - extraSize).coerceAtLeast(0) until chunkStart + chunkSize + extraSize
        }
    }
}
