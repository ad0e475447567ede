/*
 * Exposes one Owner's services to composed content through composition locals.
 * LocalContextProvider reads each service from the owner and provides it, together with a
 * remembered saveable-state registry, around the content. Locals that must exist throw when read
 * outside a provider, while the optional services default to null.
 */
package net.wellarel.fork.ui.ui.context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry

import net.wellarel.fork.ui.ui.context.focus.FocusManager
import net.wellarel.fork.ui.ui.context.owner.Owner
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputService
import net.wellarel.fork.ui.ui.context.window.WindowInfo

/**
 * Reading this without an enclosing LocalContextProvider throws, because the default factory never
 * returns a value.
 */
val LocalContext: ProvidableCompositionLocal<UIContext> = staticCompositionLocalOf { lateInitCompositionLocal("UIContext") }

/**
 * Null when there is no provider or the owner has no clipboard service, so readers must handle its
 * absence.
 */
val LocalClipboardService: ProvidableCompositionLocal<ClipboardService?> = staticCompositionLocalOf { null }

/**
 * Filled from the owner's focusOwner.
 */
val LocalFocusManager: ProvidableCompositionLocal<FocusManager> = staticCompositionLocalOf { lateInitCompositionLocal("FocusManager") }

val LocalPointerService: ProvidableCompositionLocal<PointerService?> = staticCompositionLocalOf { null }

val LocalTextInputService: ProvidableCompositionLocal<TextInputService?> = staticCompositionLocalOf { null }

val LocalWindowInfo: ProvidableCompositionLocal<WindowInfo?> = staticCompositionLocalOf { null }

val LocalOwnerContainer: ProvidableCompositionLocal<OwnerContainer> = staticCompositionLocalOf { lateInitCompositionLocal("OwnerContainer") }

@Composable
fun LocalContextProvider(
    owner: Owner,
    content: @Composable () -> Unit,
) {
    // Remembered so the same registry survives recomposition. It starts with no restored values
    // (null) and accepts every value for saving.
    val defaultRegistry = remember { SaveableStateRegistry(null, AlwaysSave) }
    // These are static locals, so providing a different value recomposes the whole content
    // subtree, not only the places that read it.
    CompositionLocalProvider(
        LocalContext provides owner,
        LocalClipboardService provides owner.clipboardService,
        LocalFocusManager provides owner.focusOwner,
        LocalPointerService provides owner.pointerService,
        LocalTextInputService provides owner.textInputDispatcher,
        LocalWindowInfo provides owner.windowInfo,
        LocalOwnerContainer provides owner.container,
        LocalSaveableStateRegistry provides defaultRegistry,
        content = content,
    )
}

/**
 * Returning Nothing lets one call serve as the default for locals of any type.
 */
private fun lateInitCompositionLocal(name: String): Nothing =
    throw IllegalStateException("CompositionLocal $name is not initialized")

// Lets the default registry accept every value
private val AlwaysSave: (Any?) -> Boolean = { true }
