package net.wellarel.fork.ui.scene.component

import kotlin.math.roundToInt
import net.minecraft.class_364
import net.minecraft.class_4068
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.internal.util.currentMousePosition
import net.wellarel.fork.ui.scene.base.MatrixStackCanvas
import net.wellarel.fork.ui.ui.context.pointer.MouseButton
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerMoveEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerScrollEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerTapEvent
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.constrain
import net.wellarel.fork.ui.ui.layout.emptyPlacement
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.GlobalLayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode
import net.wellarel.fork.ui.ui.node.boundsInWindow
import net.wellarel.fork.util.minecraft.client

/**
 * Puts a native widget into the layout tree as one layout node. The node takes the size the
 * widget's measure policy gives, within its constraints; once placed, it moves the widget to the
 * node's window position, draws it there and passes it the pointer input that reaches the node.
 */
internal class NativeWidgetAdapter<W : NativeWidget>(val widget: W) {
    private var measurePolicy: NativeWidgetMeasurePolicy<W> = ErrorNativeWidgetMeasurePolicy

    val layoutNode: LayoutNode = LayoutNode().apply {
        measurePolicy = MeasurePolicy { _, constraints ->
            val size = constraints.constrain(this@NativeWidgetAdapter.measurePolicy.measure(widget, constraints))
            MeasureResult(size.width, size.height, emptyPlacement)
        }
    }

    /**
     * The widget's own node goes innermost, so the modifier's padding and offsets move it.
     */
    fun updateModifier(modifier: Modifier) {
        layoutNode.modifier = modifier.then(NativeWidgetElement(widget))
    }

    fun updateMeasurePolicy(measurePolicy: NativeWidgetMeasurePolicy<W>) {
        this.measurePolicy = measurePolicy
        layoutNode.requestMeasurement()
    }
}

private data class NativeWidgetElement(val widget: NativeWidget) : ModifierNodeElement<NativeWidgetNode>() {
    override fun create(): NativeWidgetNode = NativeWidgetNode(widget)

    override fun update(node: NativeWidgetNode) {}

    override fun InspectInfo.inspect() {
        set("widget", widget)
    }
}

private class NativeWidgetNode(
    val widget: NativeWidget,
) : ModifierNode(), GlobalLayoutCallbackModifierNode, DrawModifierNode, PointerInputModifierNode {
    override fun onGloballyPlaced(info: LayoutInfo) {
        val topLeft = info.boundsInWindow(false).topLeft
        widget.method_46421(topLeft.x.roundToInt())
        widget.method_46419(topLeft.y.roundToInt())
    }

    /**
     * The widget draws at its window position, so the node's own offset is taken back out of the
     * transform first. Only a canvas with a matrix stack can hand the widget one.
     */
    override fun ContentDrawScope.draw() {
        val canvas = canvas
        if (widget is class_4068 && canvas is MatrixStackCanvas) {
            val x = widget.method_46426().toFloat()
            val y = widget.method_46427().toFloat()
            val mousePosition = currentMousePosition
            canvas.translate(-x, -y)
            widget.method_25394(canvas.matrices, mousePosition.x.toInt(), mousePosition.y.toInt(), client.method_1488())
            canvas.translate(x, y)
        }
        drawContent()
    }

    /**
     * Passed on the way out, in window coordinates; the widget decides whether the pointer is over
     * it, and an event it handles is consumed.
     */
    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        if (widget !is class_364 || pass != PointerEventPass.Out || pointerEvent.isConsumed) {
            return
        }
        val x = (pointerEvent.position.x + widget.method_46426()).toDouble()
        val y = (pointerEvent.position.y + widget.method_46427()).toDouble()
        val isHandled = when (pointerEvent) {
            is PointerTapEvent -> if (pointerEvent.isPressed) {
                widget.method_25402(x, y, pointerEvent.button.code)
            } else {
                widget.method_25406(x, y, pointerEvent.button.code)
            }

            is PointerMoveEvent -> {
                widget.method_16014(x, y)
                val offset = pointerEvent.offset
                pointerEvent.button != MouseButton.Unknown &&
                    widget.method_25403(x, y, pointerEvent.button.code, offset.x.toDouble(), offset.y.toDouble())
            }

            is PointerScrollEvent -> widget.method_25401(x, y, pointerEvent.amount.toDouble())
        }
        if (isHandled) {
            pointerEvent.consume()
        }
    }
}
