package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable

/**
 * Asks [delegate] for the provider on every call, so it always answers for the latest one.
 */
@PublishedApi
internal class DelegatingLazyLayoutItemProviderImpl(
    private val delegate: () -> LazyLayoutItemProvider
) : LazyLayoutItemProvider {
    override val size: Int
        get() = delegate().size

    override fun getKey(index: Int): Any {
        return delegate().getKey(index)
    }

    override fun getIndex(key: Any): Int? {
        return delegate().getIndex(key)
    }

    @Composable
    override fun Item(index: Int) {
        delegate().Item(index)
    }
}
