/*
 * Computes a NativeWidget's size from Constraints. The default policy returns the widget's own
 * method_25368 and method_25364 values and ignores the constraints. The internal error policy
 * throws IllegalStateException whenever it is asked to measure.
 */
package net.wellarel.fork.ui.scene.component

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * W is contravariant, so a policy written for NativeWidget, such as the default, fits anywhere a
 * policy for a subtype is expected.
 */
@Stable
fun interface NativeWidgetMeasurePolicy<in W : NativeWidget> {
    fun measure(widget: W, constraints: Constraints): IntSize
}

@Stable
val DefaultNativeWidgetMeasurePolicy: NativeWidgetMeasurePolicy<NativeWidget>
    = NativeWidgetMeasurePolicy { widget, _ ->
    IntSize(widget.method_25368(), widget.method_25364())
}

@Stable
internal val ErrorNativeWidgetMeasurePolicy: NativeWidgetMeasurePolicy<NativeWidget>
    = NativeWidgetMeasurePolicy { _, _ ->
    error("No NativeWidgetMeasurePolicy specified")
}
