/*
 * Reports focus on an element to a MutableInteractionSource as FocusInteractions. The modifier
 * function chains a FocusableModifier element and then a focus target; the element builds a
 * FocusableModifierNode and pushes a new source and label into it on update. The node keeps the
 * Focus it has emitted in focusState and passes that field's getter and setter to the emit
 * helpers. Focus events emit from a launched coroutine, while changing the source or label, and
 * detaching, call tryEmitUnFocus directly.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import kotlinx.coroutines.launch

import net.wellarel.fork.ui.foundation.input.interaction.FocusInteraction
import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.emitFocus
import net.wellarel.fork.ui.foundation.input.interaction.emitUnFocus
import net.wellarel.fork.ui.foundation.input.interaction.tryEmitUnFocus
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.modifier.input.focusTarget
import net.wellarel.fork.ui.ui.node.FocusEventModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

/**
 * Makes this element a focus target, and emits [FocusInteraction]s with [label] to
 * [interactionSource] while it holds focus.
 */
@Stable
fun Modifier.focusable(
    interactionSource: MutableInteractionSource,
    label: Any? = null,
): Modifier = this.then(FocusableModifier(interactionSource, label)).focusTarget()

private data class FocusableModifier(
    val interactionSource: MutableInteractionSource,
    val label: Any?,
) : ModifierNodeElement<FocusableModifierNode>() {
    override fun create(): FocusableModifierNode = FocusableModifierNode(interactionSource, label)

    // Both fields are assigned through their setters, so each can end an outstanding Focus before
    // its value changes.
    override fun update(node: FocusableModifierNode) {
        node.interactionSource = interactionSource
        node.label = label
    }

    // Only the label is listed for inspection; the source is not.
    override fun InspectInfo.inspect() {
        this["label"] = label
    }
}

private class FocusableModifierNode(
    interactionSource: MutableInteractionSource,
    label: Any?,
) : ModifierNode(), FocusEventModifierNode {
    var interactionSource: MutableInteractionSource = interactionSource
        set(value) {
            if (field == value) return
            // The old source would otherwise stay focused forever.
            field.tryEmitUnFocus(::focusState, ::focusState::set)
            field = value
        }

    var label: Any? = label
        set(value) {
            if (field == value) return
            // As in the source setter, a Focus emitted under the old label is ended before later
            // Focus interactions read the new label through ::label.
            interactionSource.tryEmitUnFocus(::focusState, ::focusState::set)
            field = value
        }

    // Focus currently emitted to the interaction source, if any.
    private var focusState: FocusInteraction.Focus? = null

    /**
     * The focus target placed right after this node reports here. Focus and UnFocus are emitted in
     * the order the events arrive.
     */
    override fun onFocusEvent(isFocused: Boolean, direction: FocusMoveDirection?) {
        // Emission runs in a coroutine launched in nodeScope rather than inside this callback.
        nodeScope.launch {
            if (isFocused) {
                interactionSource.emitFocus(::focusState, ::focusState::set, ::label)
            } else {
                interactionSource.emitUnFocus(::focusState, ::focusState::set)
            }
        }
    }

    /**
     * Uses the non-suspending helper, so the Focus is ended within this call.
     */
    override fun onDetach() {
        interactionSource.tryEmitUnFocus(::focusState, ::focusState::set)
    }
}
