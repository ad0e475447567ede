/*
 * Appends a TextInputModifier that hands the listener a Flow of text input events.
 */
@file:JvmName("TextInputKt")

package net.wellarel.fork.ui.ui.modifier.input

import androidx.compose.runtime.Stable

import kotlinx.coroutines.flow.Flow

import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
fun Modifier.textInput(
    listener: suspend (Flow<TextInputEvent>) -> Unit,
): Modifier = then(TextInputModifier(listener))
