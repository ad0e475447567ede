/*
 * Drives a set of value animations and nested transitions from one frame clock toward a shared
 * target state. A caller sets the target through animateTo, which records a Segment from the old
 * target to the new one and flags every registered AnimationStateImpl for reset. Reading a
 * DeferredState value then rebuilds that animation from its current value and velocity toward the
 * value mapped from the new target. While flags or running state demand it, a LaunchedEffect calls
 * update each frame, which turns frame time into play time, advances running animations and
 * unfinished children, and ends the run once all have settled.
 */
package net.wellarel.fork.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.withFrameMillis
import kotlin.math.max

import net.wellarel.fork.ui.animation.spec.target.composite.AnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SpringSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.newVector

/**
 * Holds the current and target state plus registered animations; the constructor argument must be
 * a TransitionStateImpl, since it is cast without a check and any other implementation throws
 * ClassCastException.
 */
@Stable
class Transition<T> internal constructor(transitionState: TransitionState<T>) {
    val state: T
        get() = _transitionState.value

    val targetState: T
        get() = _transitionState.targetValue

    val segment: Segment
        get() = _segment

    val isRunning: Boolean
        get() = _transitionState.isRunning

    private val _transitionState: TransitionStateImpl<T> = transitionState as TransitionStateImpl<T>

    /**
     * Starts as a segment from the current state to itself and is replaced on each target change
     * with old target to new target, which spec lambdas inspect.
     */
    private var _segment: Segment by mutableStateOf(Segment(state, state))

    private val _animationStates: SnapshotStateList<AnimationStateImpl<*, *>> = mutableStateListOf()

    val animationStates: List<AnimationState<*, *>>
        get() = _animationStates

    private val _children: SnapshotStateList<Transition<*>> = mutableStateListOf()

    val children: List<Transition<*>>
        get() = _children

    internal fun addAnimationState(animationState: AnimationStateImpl<*, *>) {
        _animationStates.add(animationState)
    }

    internal fun removeAnimationState(animationState: AnimationStateImpl<*, *>) {
        _animationStates.remove(animationState)
    }

    internal fun addChild(transition: Transition<*>) {
        _children.add(transition)
    }

    internal fun removeChild(transition: Transition<*>) {
        _children.remove(transition)
    }

    /**
     * Set when a new target or rebuilt animation needs frames while nothing runs yet, so animateTo
     * still launches the frame loop; cleared on the first update.
     */
    private var shouldUpdate: Boolean by mutableStateOf(true)

    /**
     * Frame time of the first update of a run, or -1 between runs, which makes the next update
     * start a run.
     */
    private var startTimeMillis: Int by mutableStateOf(-1)

    private var playTimeMillis: Int by mutableStateOf(0)

    /**
     * Longest duration among own animations and, recursively, children; 0 when both lists are
     * empty.
     */
    val totalDurationMillis: Int by derivedStateOf {
        var duration = 0
        for (animationState in _animationStates) {
            duration = max(duration, animationState.animation.durationMillis)
        }
        for (transition in _children) {
            duration = max(duration, transition.totalDurationMillis)
        }
        duration
    }

    @Composable
    internal fun animateTo(targetState: T) {
        updateTargetState(targetState)
        // When none of the three holds, LaunchedEffect leaves composition and any loop it ran is
        // cancelled.
        if (
            state != targetState ||
            isRunning ||
            shouldUpdate
        ) {
            // Keyed on this transition, so a target change during a run keeps the running loop;
            // the do-while always runs one frame, which is what sets isRunning, and stops after
            // the frame that ends the run.
            LaunchedEffect(this) {
                do {
                    withFrameMillis { frameTimeMillis ->
                        update(frameTimeMillis.toInt())
                    }
                } while (isRunning)
            }
        }
    }

    internal fun updateTargetState(targetState: T) {
        if (this.targetState != targetState) {
            // The segment starts at the previous target, not the displayed state, and state jumps
            // to that previous target too, so an interrupted run is treated as having reached its
            // old target.
            _segment = Segment(this.targetState, targetState)
            _transitionState.value = this.targetState
            _transitionState.targetValue = targetState
            // Only when idle; a running loop picks up the new target itself.
            if (!isRunning) {
                shouldUpdate = true
            }
            // Reset makes each animation rebuild on its next updateAnimation even if its mapped
            // target is unchanged, so it restarts with the new segment's spec.
            for (animation in _animationStates) {
                animation.shouldReset = true
            }
        }
    }

    private fun update(frameTimeMillis: Int) {
        if (startTimeMillis == -1) {
            onTransitionStart(frameTimeMillis)
        }
        shouldUpdate = false
        // Example: a run starting at frame 1000 gives play time 16 at frame 1016.
        playTimeMillis = frameTimeMillis - startTimeMillis
        var allFinished = true
        // Running state is checked again after update because this frame may finish the animation.
        for (animationState in _animationStates) {
            if (animationState.isRunning) {
                animationState.update(playTimeMillis)
            }
            if (animationState.isRunning) {
                allFinished = false
            }
        }
        for (transition in _children) {
            if (transition.state != transition.targetState) {
                // The child receives this play time as its own frame time, so its start time is
                // the parent's play time at its first update.
                transition.update(playTimeMillis)
            }
            if (transition.state != transition.targetState) {
                allFinished = false
            }
        }
        if (allFinished) {
            // Runs only when every animation and child has finished; isRunning becomes false and
            // the frame loop ends.
            onTransitionEnd()
        }
    }

    private fun onTransitionStart(frameTimeMillis: Int) {
        startTimeMillis = frameTimeMillis
        _transitionState.isRunning = true
    }

    internal fun onTransitionEnd() {
        _transitionState.isRunning = false
        startTimeMillis = -1
        // Commits the target as the displayed state and clears timing for the next run.
        _transitionState.value = targetState
        playTimeMillis = 0
    }

    @Stable
    abstract inner class AnimationState<S, V : AnimationVector<V>> : State<S> {
        abstract val convertor: VectorConvertor<S, V>

        abstract override val value: S

        val valueVector: V
            get() = convertor.convertToVector(value)

        abstract val velocityVector: V

        val velocity: S
            get() = convertor.convertFromVector(velocityVector)

        abstract val isRunning: Boolean

        abstract val animationSpec: AnimationSpec<S>

        abstract val animation: TargetBasedAnimation<S, V>
    }

    @Stable
    inner class AnimationStateImpl<S, V : AnimationVector<V>>(
        override val convertor: VectorConvertor<S, V>,
        initialValue: S,
        initialVelocityVector: V,
    ) : AnimationState<S, V>() {
        override var value: S by mutableStateOf(initialValue)

        private var targetValue: S by mutableStateOf(initialValue)

        override var velocityVector: V by mutableStateOf(initialVelocityVector)

        override var animationSpec: FiniteAnimationSpec<S> by mutableStateOf(SpringSpec())

        /**
         * Initially animates from initialValue to itself with a default spring, so it holds still
         * until updateAnimation retargets it.
         */
        override var animation: TargetBasedAnimation<S, V> by mutableStateOf(
            TargetBasedAnimation(
                animationSpec = animationSpec.vectorize(convertor),
                convertor = convertor,
                initialValue = initialValue,
                targetValue = targetValue,
                initialVelocityVector = initialVelocityVector
            )
        )

        override var isRunning: Boolean by mutableStateOf(false)

        var shouldReset: Boolean by mutableStateOf(false)

        // Play time of the owning transition at which the current animation started
        private var offsetFrameTimeMillis: Int by mutableStateOf(0)

        /**
         * Rebuilds from the current value and velocity when the target changes or a reset is
         * pending, so a mid-flight retarget continues smoothly; the offset records the
         * transition's play time so the new animation starts at its own zero, and setting
         * shouldUpdate makes animateTo start the frame loop.
         */
        fun updateAnimation(animationSpec: FiniteAnimationSpec<S>, targetValue: S) {
            if (
                this.targetValue != targetValue ||
                shouldReset
            ) {
                this.targetValue = targetValue
                this.animationSpec = animationSpec
                animation = TargetBasedAnimation(
                    animationSpec = animationSpec.vectorize(convertor),
                    convertor = convertor,
                    initialValue = value,
                    targetValue = targetValue,
                    initialVelocityVector = velocityVector
                )
                isRunning = true
                shouldReset = false
                offsetFrameTimeMillis = playTimeMillis
                shouldUpdate = true
            }
        }

        fun update(playTimeMillis: Int) {
            // Example: retargeted at play time 200 and updated at 250, the animation is sampled at
            // 50 ms.
            val actualPlayTimeMillis = playTimeMillis - offsetFrameTimeMillis
            value = animation.getValueFromMillis(actualPlayTimeMillis)
            velocityVector = animation.getVelocityVectorFromMillis(actualPlayTimeMillis)
            // At or past its duration the animation stops and the offset clears; value was already
            // sampled at that time.
            if (actualPlayTimeMillis >= animation.durationMillis) {
                isRunning = false
                offsetFrameTimeMillis = 0
            }
        }
    }

    abstract inner class DeferredAnimation<S, V : AnimationVector<V>> {
        abstract val convertor: VectorConvertor<S, V>

        abstract fun animate(
            transitionSpec: Segment.() -> FiniteAnimationSpec<S> = { SpringSpec() },
            targetValueByState: (T) -> S,
        ): State<S>
    }

    inner class DeferredAnimationImpl<S, V : AnimationVector<V>>(
        override val convertor: VectorConvertor<S, V>,
    ) : DeferredAnimation<S, V>() {
        /**
         * Created on the first animate call and reused, so one animation state is registered per
         * instance.
         */
        var deferredState: DeferredState<S, V>? = null

        override fun animate(
            transitionSpec: Segment.() -> FiniteAnimationSpec<S>,
            targetValueByState: (T) -> S,
        ): State<S> {
            var deferredState = this.deferredState
            if (deferredState == null) {
                // Seeds the value from the mapping of the current state, so the first read shows
                // no motion.
                val initialValue = targetValueByState(state)
                val animationState = AnimationStateImpl(
                    convertor = convertor,
                    initialValue = initialValue,
                    initialVelocityVector = convertor.newVector(initialValue)
                )
                addAnimationState(animationState)
                deferredState = DeferredState(animationState)
                this.deferredState = deferredState
            }
            // Each call replaces the lambdas, so the latest spec and mapping apply on the next
            // read.
            deferredState.transitionSpec = transitionSpec
            deferredState.targetValueByState = targetValueByState
            return deferredState
        }

        inner class DeferredState<S, V : AnimationVector<V>>(
            val animationState: AnimationStateImpl<S, V>
        ) : State<S> {
            lateinit var transitionSpec: Segment.() -> FiniteAnimationSpec<S>

            lateinit var targetValueByState: (T) -> S

            override val value: S
                get() {
                    // Reading the value retargets the animation as a side effect, so the current
                    // segment's target is applied whenever it is read.
                    update()
                    return animationState.value
                }

            private fun update() {
                val segment = segment
                val spec = transitionSpec(segment)
                val targetValue = targetValueByState(segment.targetState)
                animationState.updateAnimation(spec, targetValue)
            }
        }
    }

    inner class Segment(val initialState: T, val targetState: T) {
        /**
         * Inside spec lambdas, `a to b` is true only when the segment runs from a to b.
         */
        infix fun T.to(targetState: T): Boolean {
            return this == initialState && targetState == this@Segment.targetState
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Accepts a segment of any Transition, so segments of different transitions with equal
            // states compare equal.
            if (other !is Transition<*>.Segment) return false
            if (initialState != other.initialState) return false
            if (targetState != other.targetState) return false
            return true
        }

        override fun hashCode(): Int {
            // Null states hash to 0, consistent with equals comparing states with ==.
            var result = initialState?.hashCode() ?: 0
            result = 31 * result + (targetState?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Transition.Segment(initialState=$initialState, targetState=$targetState)"
        }
    }
}
