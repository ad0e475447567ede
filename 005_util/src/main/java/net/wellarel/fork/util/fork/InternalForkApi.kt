package net.wellarel.fork.util.fork

/**
 * Marks an API that is public only so that Fork's own parts can reach it. Other mods should not
 * rely on it.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)
annotation class InternalForkApi
