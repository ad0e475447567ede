/*
 * Defines the builder scope for lazy list content, which takes either one keyed item or a run of
 * count items keyed and composed by index. The List and Array helpers reduce to the index-based
 * items call. They look up the element by index inside both the key and content lambdas.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl

@LayoutDsl
sealed interface LazyListScope {
    @LayoutDsl
    fun item(key: Any, content: @Composable () -> Unit)

    @LayoutDsl
    fun items(count: Int, key: (Int) -> Any, content: @Composable (Int) -> Unit)
}

@LayoutDsl
inline fun <T> LazyListScope.items(
    items: List<T>,
    crossinline key: (T) -> Any,
    crossinline content: @Composable (T) -> Unit
) {
    // For listOf("a", "b") this declares count 2, and index 1 resolves to key("b") and
    // content("b").
    items(items.size, { key(items[it]) }) { content(items[it]) }
}

@LayoutDsl
inline fun <T> LazyListScope.itemsIndexed(
    items: List<T>,
    crossinline key: (Int, T) -> Any,
    crossinline content: @Composable (Int, T) -> Unit
) {
    // Like items, but the index is also passed to both key and content along with the element.
    items(items.size, { key(it, items[it]) }) { content(it, items[it]) }
}

@LayoutDsl
inline fun <T> LazyListScope.items(
    items: Array<T>,
    crossinline key: (T) -> Any,
    crossinline content: @Composable (T) -> Unit
) {
    // Array form of the List helper above; the element is read by index in the same way.
    items(items.size, { key(items[it]) }) { content(items[it]) }
}

@LayoutDsl
inline fun <T> LazyListScope.itemsIndexed(
    items: Array<T>,
    crossinline key: (Int, T) -> Any,
    crossinline content: @Composable (Int, T) -> Unit
) {
    items(items.size, { key(it, items[it]) }) { content(it, items[it]) }
}
