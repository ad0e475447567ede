/*
 * Reports the pointer hovering over an element to a MutableInteractionSource as HoverInteractions.
 * The modifier function attaches a HoverableModifier element only when enabled; the element builds
 * a HoverableModifierNode and pushes a new source and label into it on update. The node forwards
 * pointer events to a branched SuspendingPointerInputModifierNode that runs
 * detectAndEmitHoverInteractions. Changing the source or label, and detaching, call tryEmitExit
 * with the same hoverState the detector uses.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.foundation.input.interaction.HoverInteraction
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitHoverInteractions
import net.wellarel.fork.ui.foundation.input.interaction.tryEmitExit
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode

/**
 * Emits [HoverInteraction]s with [label] to [interactionSource] while the pointer is over this
 * element. When not enabled, nothing is attached.
 */
@Stable
fun Modifier.hoverable(
    interactionSource: MutableInteractionSource,
    label: Any? = null,
    enabled: Boolean = true,
): Modifier {
    // When disabled, the receiver is returned unchanged, so toggling enabled adds or removes the
    // whole element instead of updating an existing node.
    if (!enabled) return this
    return this then HoverableModifier(interactionSource, label)
}

private data class HoverableModifier(
    val interactionSource: MutableInteractionSource,
    val label: Any?,
) : ModifierNodeElement<HoverableModifierNode>() {
    override fun create(): HoverableModifierNode = HoverableModifierNode(interactionSource, label)

    override fun update(node: HoverableModifierNode) {
        node.interactionSource = interactionSource
        node.label = label
    }

    override fun InspectInfo.inspect() {
        this["label"] = label
    }
}

private class HoverableModifierNode(
    interactionSource: MutableInteractionSource,
    label: Any?,
) : BranchingModifierNode(), PointerInputModifierNode {
    var interactionSource: MutableInteractionSource = interactionSource
        set(value) {
            if (field == value) return
            // The old source would otherwise stay hovered forever.
            field.tryEmitExit(::hoverState, ::hoverState::set)
            field = value
        }

    var label: Any? = label
        set(value) {
            if (field == value) return
            // An Enter emitted under the old label is closed before the new label is used.
            interactionSource.tryEmitExit(::hoverState, ::hoverState::set)
            field = value
        }

    // Enter currently emitted to the interaction source, if any.
    private var hoverState: HoverInteraction.Enter? = null

    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            // The source, hover state and label are passed as property references rather than as
            // their values, so each read goes back to this node's current fields.
            detectAndEmitHoverInteractions(
                this@HoverableModifierNode::interactionSource,
                ::hoverState,
                ::hoverState::set,
                this@HoverableModifierNode::label
            )
        }
    }

    /**
     * Forwards every pass to the branch that runs the hover detector.
     */
    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }

    /**
     * Ends an outstanding Enter directly, without suspending, when the node is detached.
     */
    override fun onDetach() {
        interactionSource.tryEmitExit(::hoverState, ::hoverState::set)
    }
}
