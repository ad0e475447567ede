/*
 * Caches one composable lambda per item key, so recomposition can reuse the same lambda for an
 * item. getContent reuses a cached entry only while its stored index matches the requested one.
 * Otherwise it creates a new ItemContent and overwrites the entry. Each lambda fetches the current
 * provider when it composes, follows its key to the key's current index, and emits the item inside
 * the holder's saveable state scope for that key.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.setValue

internal class LazyLayoutItemContentFactory(
    val holder: SaveableStateHolder,
    val itemProviderProvider: () -> LazyLayoutItemProvider
) {
    private val itemContents = mutableMapOf<Any, ItemContent>()

    fun getContent(index: Int, key: Any): @Composable () -> Unit {
        // An entry cached at another index is replaced; e.g. key "a" cached at 3 but requested at
        // 5 gets a fresh ItemContent at 5.
        return itemContents[key]?.takeIf {
            it.index == index
        }?.getOrCreateContent() ?: ItemContent(index, key).also {
            itemContents[key] = it
        }.getOrCreateContent()
    }

    inner class ItemContent(initialIndex: Int, val key: Any) {
        /**
         * This is snapshot state, so the lambda's write of the followed index takes part in
         * composition.
         */
        var index: Int by mutableStateOf(initialIndex)

        private var _content: (@Composable () -> Unit)? = null

        fun getOrCreateContent(): @Composable () -> Unit {
            return _content ?: run {
                val content: @Composable () -> Unit = {
                    val itemProvider = itemProviderProvider()
                    // Follow the item if its key moved, otherwise keep the last known index
                    val targetIndex = itemProvider.getIndex(key)?.also { index = it } ?: index
                    if (targetIndex < itemProvider.size) {
                        // If the index is out of range or now holds a different key, nothing is
                        // emitted.
                        val itemKey = itemProvider.getKey(targetIndex)
                        if (itemKey == key) {
                            holder.SaveableStateProvider(key = itemKey) {
                                itemProvider.Item(targetIndex)
                            }
                        }
                    }
                    DisposableEffect(key) {
                        // Clearing the cached lambda here makes the next getOrCreateContent build
                        // a new one after this one has left composition.
                        onDispose {
                            _content = null
                        }
                    }
                }
                _content = content
                content
            }
        }
    }
}
