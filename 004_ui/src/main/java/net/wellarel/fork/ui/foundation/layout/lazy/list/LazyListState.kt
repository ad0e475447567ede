package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

@Composable
fun rememberLazyListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemLocalOffset: Int = 0
): LazyListState {
    // The initial index and offset apply only when no saved state exists. On restore, the saver
    // supplies them instead.
    return rememberSaveable(
        saver = LazyListState.saver,
        init = remember(initialFirstVisibleItemIndex, initialFirstVisibleItemLocalOffset) {
            {
                LazyListState(
                    initialFirstVisibleItemIndex = initialFirstVisibleItemIndex,
                    initialFirstVisibleItemLocalOffset = initialFirstVisibleItemLocalOffset
                )
            }
        }
    )
}

/**
 * Where a lazy list is scrolled to: its first visible item and how far that item is scrolled out of
 * view. Both are snapshot state, and [saver] keeps them across recreation.
 */
@Stable
class LazyListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemLocalOffset: Int = 0
) {
    var firstVisibleItemIndex: Int by mutableIntStateOf(initialFirstVisibleItemIndex)
        internal set

    var firstVisibleItemLocalOffset: Int by mutableIntStateOf(initialFirstVisibleItemLocalOffset)
        internal set

    companion object {
        /**
         * Saves the index and the offset, in that order.
         */
        val saver: Saver<LazyListState, Any> = listSaver(
            save = { listOf(it.firstVisibleItemIndex, it.firstVisibleItemLocalOffset) },
            restore = { LazyListState(it[0], it[1]) }
        )
    }
}
