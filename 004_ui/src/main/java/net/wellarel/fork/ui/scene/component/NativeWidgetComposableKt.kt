/*
 * Hosts a native widget inside a Compose tree by emitting a LayoutNode through a
 * NativeWidgetAdapter that owns the widget. The node factory builds the adapter once, stores it in
 * a remembered lazy reference and restores saved widget data. Update blocks then push modifier,
 * measure-policy and user-update changes into the adapter. Effects dispose the widget when it
 * leaves the composition and register it as a saveable-state provider. DelegatingNativeWidget
 * wraps a class_8021 so it can go through the same path.
 */
@file:JvmName("NativeWidgetComposableKt")

package net.wellarel.fork.ui.scene.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import net.minecraft.class_8021
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.materialize
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.LayoutNodeApplier
import net.wellarel.fork.util.common.LazyRef
import net.wellarel.fork.util.common.lazyRef

@Composable
fun <W : NativeWidget> NativeWidget(
    factory: () -> W,
    modifier: Modifier = Modifier,
    update: (W.() -> Unit)? = null,
    measurePolicy: NativeWidgetMeasurePolicy<W> = DefaultNativeWidgetMeasurePolicy
) {
    @Suppress("NAME_SHADOWING") val modifier = currentComposer.materialize(modifier)

    val registry = LocalSaveableStateRegistry.current
    // The composite key hash ties saved data to this call's position in the tree, so a recreated
    // widget at the same position reads back the same entry.
    val dataKey = currentCompositeKeyHash.toString()

    // Almost lateinit
    var adapter: NativeWidgetAdapter<W> by remember<LazyRef<NativeWidgetAdapter<W>>> { lazyRef() }
    // The factory runs only when the node is first created, so the adapter is set before either
    // effect below reads it.
    ComposeNode<LayoutNode, LayoutNodeApplier>(
        factory = {
            val newAdapter = NativeWidgetAdapter(factory())
            adapter = newAdapter
            val restored = registry?.consumeRestored(dataKey)
            newAdapter.widget.restoreData(restored)
            newAdapter.layoutNode
        },
        update = {
            set(modifier) { adapter.updateModifier(it) }
            set(measurePolicy) { adapter.updateMeasurePolicy(it) }
            set(update) { it?.invoke(adapter.widget) }
        }
    )
    // The widget is captured when the effect starts, so onDispose disposes the instance that was
    // created.
    DisposableEffect(Unit) {
        val widget = adapter.widget
        onDispose {
            widget.dispose()
        }
    }
    if (registry != null) {
        // Keyed on registry and dataKey, so the provider is unregistered and registered again if
        // either one changes.
        DisposableEffect(registry, dataKey) {
            val entry =
                registry.registerProvider(dataKey, adapter.widget::saveData)
            onDispose {
                entry.unregister()
            }
        }
    }
}

@Composable
fun <W : class_8021> DelegatingNativeWidget(
    factory: () -> W,
    modifier: Modifier = Modifier,
    update: (W.() -> Unit)? = null,
    measurePolicy: NativeWidgetMeasurePolicy<DelegatingNativeWidget<W>> = DefaultNativeWidgetMeasurePolicy
) {
    val nativeWidgetFactory = remember(factory) { { DelegatingNativeWidget(factory()) } }
    // Remembering the wrapper keeps its identity stable, so NativeWidget's set(update) reruns only
    // when the caller passes a different block, not on every recomposition.
    val nativeWidgetUpdate = update?.let { updateBlock ->
        remember(updateBlock) {
            { delegatingNativeWidget: DelegatingNativeWidget<W> -> updateBlock(delegatingNativeWidget.delegate) }
        }
    }
    NativeWidget(nativeWidgetFactory, modifier, nativeWidgetUpdate, measurePolicy)
}
