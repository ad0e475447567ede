/*
 * Turns a LazyListScope builder block into an item provider for a lazy list. The block runs
 * against a fresh LazyListScopeImpl, and its collected intervals are paired with the visible
 * interval range derived from the first visible item index. That pairing is held in a derived
 * state. Callers get one remembered delegating provider that reads this state on each use, so the
 * object they hold stays the same while the provider behind it is rebuilt.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.foundation.layout.lazy.layout.DelegatingLazyLayoutItemProvider
import net.wellarel.fork.ui.foundation.layout.lazy.layout.IntervalList
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayoutItemProvider
import net.wellarel.fork.ui.foundation.layout.lazy.layout.rememberVisibleIntervalRange

@Stable
sealed interface LazyListItemProvider : LazyLayoutItemProvider

/**
 * Default chunkSizeProvider for rememberLazyListItemProvider; it always returns 30.
 */
val ListChunkSizeProvider = { 30 }

/**
 * Default extraSizeProvider for rememberLazyListItemProvider; it always returns 100.
 */
val ListExtraSizeProvider = { 100 }

@Composable
fun rememberLazyListItemProvider(
    firstVisibleItemIndexProvider: () -> Int,
    chunkSizeProvider: (() -> Int)? = ListChunkSizeProvider,
    extraSizeProvider: (() -> Int)? = ListExtraSizeProvider,
    content: LazyListScope.() -> Unit,
): LazyListItemProvider {
    // Lets the remembered derived state call the latest builder block without recreating the
    // provider.
    val contentRemembered by rememberUpdatedState(content)
    val visibleIntervalRange by rememberVisibleIntervalRange(
        firstVisibleItemIndexProvider = firstVisibleItemIndexProvider,
        chunkSizeProvider = chunkSizeProvider,
        extraSizeProvider = extraSizeProvider,
    )
    // Has no keys, so the delegating provider is created once per call site; changes reach it only
    // through the derived state.
    return remember {
        // Rebuilt whenever the content or the visible interval range changes
        val itemProvider = derivedStateOf {
            // A new scope on every rebuild, so the intervals come from this run of the block.
            val scopeImpl = LazyListScopeImpl()
            contentRemembered(scopeImpl)
            LazyListItemProvider(scopeImpl.contents, visibleIntervalRange)
        }
        // The lambda reads itemProvider.value on each call, so this single object forwards to
        // whichever provider was rebuilt most recently.
        DelegatingLazyListItemProvider { itemProvider.value }
    }
}

fun LazyListItemProvider(
    intervals: IntervalList<LazyListIntervalContent>,
    visibleIntervalRange: IntRange,
): LazyListItemProvider {
    // Each item is composed by calling its interval's content with the index that the generic
    // provider passes as localIndex.
    val itemProvider = LazyLayoutItemProvider(
        intervals = intervals,
        visibleIntervalRange = visibleIntervalRange,
    ) { intervalContent, localIndex ->
        intervalContent.content.invoke(localIndex)
    }
    return LazyListItemProviderImpl(itemProvider)
}

fun DelegatingLazyListItemProvider(
    delegate: () -> LazyListItemProvider,
): LazyListItemProvider {
    return DelegatingLazyListItemProviderImpl(delegate)
}

/**
 * Narrows a generic layout provider to the sealed list type; every member forwards to delegate.
 */
private class LazyListItemProviderImpl(
    delegate: LazyLayoutItemProvider,
) : LazyListItemProvider, LazyLayoutItemProvider by delegate

/**
 * Same narrowing, but each member forwards to whatever provider the delegate lambda returns at
 * call time.
 */
private class DelegatingLazyListItemProviderImpl(
    delegate: () -> LazyListItemProvider,
) : LazyListItemProvider, LazyLayoutItemProvider by DelegatingLazyLayoutItemProvider(delegate)
