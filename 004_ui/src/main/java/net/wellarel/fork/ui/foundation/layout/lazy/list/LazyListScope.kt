package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl

/**
 * Sealed, so list content is only collected by scopes declared in this package.
 */
@LayoutDsl
sealed interface LazyListScope {
    @LayoutDsl
    fun item(key: Any, content: @Composable () -> Unit)

    @LayoutDsl
    fun items(count: Int, key: (Int) -> Any, content: @Composable (Int) -> Unit)
}
