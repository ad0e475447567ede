/*
 * Builds list content as intervals: each single item adds a one-item interval whose key and
 * content ignore the index, and each batch adds one interval of count items.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.lazy.layout.IntervalList
import net.wellarel.fork.ui.foundation.layout.lazy.layout.MutableIntervalList

/**
 * Collects the intervals of a list's content in the order they are declared.
 */
internal class LazyListScopeImpl : LazyListScope {
    private val _contents: MutableIntervalList<LazyListIntervalContent> = MutableIntervalList()

    val contents: IntervalList<LazyListIntervalContent>
        get() = _contents

    override fun item(key: Any, content: @Composable () -> Unit) {
        _contents.addInterval(1, LazyListIntervalContent(key = { key }, content = { content() }))
    }

    override fun items(count: Int, key: (Int) -> Any, content: @Composable (Int) -> Unit) {
        // A count of 0 adds nothing, and a negative count fails the check in addInterval.
        _contents.addInterval(count, LazyListIntervalContent(key, content))
    }
}
