/*
 * Composable helpers that build translated text from a key and optional arguments through
 * class_2561. Each remembers its result, so the string is rebuilt only when the key or an argument
 * changes.
 */
@file:JvmName("StringResourcesKt")

package net.wellarel.fork.ui.ui.resource

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import net.minecraft.class_2561

@Composable
fun translationResource(
    key: String
): String = remember(key) {
    class_2561.method_43471(key).string
}

@Composable
fun translationResource(
    key: String,
    arg1: Any?
): String = remember(key, arg1) {
    class_2561.method_43469(key, arg1).string
}

@Composable
fun translationResource(
    key: String,
    arg1: Any?,
    arg2: Any?
): String = remember(key, arg1, arg2) {
    class_2561.method_43469(key, arg1, arg2).string
}

/**
 * Spreading args into remember makes each argument its own cache key, so a changed value or a
 * changed argument count recomputes the string.
 */
@Composable
fun translationResource(
    key: String,
    vararg args: Any?
): String = remember(key, *args) {
    class_2561.method_43469(key, *args).string
}
