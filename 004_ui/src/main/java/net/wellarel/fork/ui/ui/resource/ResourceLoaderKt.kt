/*
 * Top-level helpers that open a path through a chosen ResourceLoader, either returning the raw
 * stream or closing it after use.
 */
@file:JvmName("ResourceLoaderKt")

package net.wellarel.fork.ui.ui.resource

import java.io.InputStream

/**
 * use closes the stream even when block throws.
 */
inline fun <T> useResource(
    path: String,
    loader: ResourceLoader,
    block: (InputStream) -> T
): T = openResource(path, loader).use(block)

fun openResource(
    path: String,
    loader: ResourceLoader
): InputStream = loader.load(path)
