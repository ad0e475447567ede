package net.wellarel.fork.ui.foundation.layout

/**
 * Marks the scopes of layout content, so a lambda nested in one scope cannot call into an outer
 * scope's members without naming it.
 */
@DslMarker
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE, AnnotationTarget.FUNCTION)
annotation class LayoutDsl
