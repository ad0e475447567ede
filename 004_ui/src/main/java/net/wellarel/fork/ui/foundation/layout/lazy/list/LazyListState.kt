package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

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
