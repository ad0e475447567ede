/*
 * Shows or hides content with an enter/exit animation, driven by a boolean, a boolean transition
 * state, or any transition mapped to a boolean. The two boolean overloads wrap their input in a
 * transition and hand off to the generic extension. That extension keeps the content composed
 * while the target is visible or the child animation still reports visible. It derives an
 * EnterExitState child transition from the parent's states, and the private helper turns the
 * effect into one modifier around a content box.
 */
package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.TransitionState
import net.wellarel.fork.ui.animation.derive
import net.wellarel.fork.ui.animation.rememberUpdatedTransition
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Ref
import net.wellarel.fork.util.common.ref

@Composable
fun AnimatedVisibility(
    isVisible: Boolean,
    modifier: Modifier = Modifier,
    effect: EnterExitEffect = remember { Fade().plus(ExpandShrink(Alignment.CenterOnPlane)) },
    contentAlignment: Alignment = Alignment.CenterOnPlane,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    val transition = rememberUpdatedTransition(isVisible)
    transition.AnimatedVisibility(
        visibilityConvertor = { it },
        modifier = modifier,
        effect = effect,
        contentAlignment = contentAlignment,
        content = content
    )
}

@Composable
fun AnimatedVisibility(
    visibilityTransitionState: TransitionState<Boolean>,
    modifier: Modifier = Modifier,
    effect: EnterExitEffect = remember { Fade().plus(ExpandShrink(Alignment.CenterOnPlane)) },
    contentAlignment: Alignment = Alignment.CenterOnPlane,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    val transition = rememberUpdatedTransition(visibilityTransitionState)
    transition.AnimatedVisibility(
        visibilityConvertor = { it },
        modifier = modifier,
        effect = effect,
        contentAlignment = contentAlignment,
        content = content
    )
}

@Composable
fun <T> Transition<T>.AnimatedVisibility(
    visibilityConvertor: (T) -> Boolean,
    modifier: Modifier = Modifier,
    effect: EnterExitEffect = remember { Fade().plus(ExpandShrink(Alignment.CenterOnPlane)) },
    contentAlignment: Alignment = Alignment.CenterOnPlane,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Starts from the current mapped state and is then updated from the child transition, so
    // content stays composed while an exit plays after the target turns false.
    var isAnimationVisible by remember { mutableStateOf(visibilityConvertor(state)) }
    if (visibilityConvertor(targetState) || isAnimationVisible) {
        // Captured once per transition instance, so later parent state changes do not move the
        // child's initial state.
        val initialParentState = remember(this) { state }
        // key(this) resets isVisibleBefore for a new transition. Example: content never shown and
        // hidden initially gives PreEnter; shown, then hidden, gives PostExit.
        val initialState = key(this) {
            // Remembers whether the content has been visible, to tell PostExit from PreEnter
            var isVisibleBefore by remember<Ref<Boolean>> { ref(false) }
            if (visibilityConvertor(state)) {
                isVisibleBefore = true
            }
            if (visibilityConvertor(initialParentState)) {
                EnterExitState.Visible
            } else if (isVisibleBefore) {
                EnterExitState.PostExit
            } else {
                EnterExitState.PreEnter
            }
        }
        val targetParentState = targetState
        // Same mapping for the target: a hidden target gives PostExit once the content has been
        // visible, so an exit plays, otherwise PreEnter.
        val targetState = key(this) {
            var isVisibleBefore by remember<Ref<Boolean>> { ref(false) }
            if (visibilityConvertor(state)) {
                isVisibleBefore = true
            }
            if (visibilityConvertor(targetParentState)) {
                EnterExitState.Visible
            } else if (isVisibleBefore) {
                EnterExitState.PostExit
            } else {
                EnterExitState.PreEnter
            }
        }
        val child = derive(initialState, targetState)
        // Mirrors child.state.isVisible into isAnimationVisible; once it is false and the target
        // is hidden, the next recomposition drops the content.
        LaunchedEffect(child) {
            snapshotFlow { child.state.isVisible }
                .collect {
                    isAnimationVisible = it
                }
        }
        child.AnimatedEnterExit(modifier, effect, contentAlignment, content)
    }
}

@Composable
private fun Transition<EnterExitState>.AnimatedEnterExit(
    modifier: Modifier,
    effect: EnterExitEffect,
    contentAlignment: Alignment,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    val effectModifier = remember(this, effect) {
        // Starts from the empty Modifier and chains each element's transition modifier in fold
        // order; rebuilt only when the transition or effect changes.
        effect.fold(Modifier as Modifier) { acc, element ->
            acc.then(with(element) { Modifier.transition(this@AnimatedEnterExit) })
        }
    }
    // One scope per child transition, reused across recompositions.
    val scope = remember(this) { AnimatedVisibilityScopeImpl(this) }
    Box(modifier.then(effectModifier), contentAlignment) {
        content(scope)
    }
}
