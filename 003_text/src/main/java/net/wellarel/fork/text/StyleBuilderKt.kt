/*
 * Inline DSL entry point: configures a fresh StyleBuilder, then builds it.
 */
@file:JvmName("StyleBuilderKt")

package net.wellarel.fork.text

import net.minecraft.class_2583

public inline fun Style(builder: StyleBuilder.() -> Unit): class_2583 =
    StyleBuilder().apply(builder).build()
