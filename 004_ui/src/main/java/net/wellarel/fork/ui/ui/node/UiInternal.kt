package net.wellarel.fork.ui.ui.node

/**
 * Marks API that works on the inner structure of the node tree.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class UiInternal
