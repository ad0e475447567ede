/*
 * Models an enter/exit effect as an immutable set of elements keyed by Type, built like a
 * persistent list: the companion object is the empty set, each Element is a one-item set, and
 * CombinedEnterExitEffect chains them. plus folds another effect's elements into this one and
 * merges any element whose type is already present, so each type appears at most once. minus drops
 * a type. A Builder driven by unary plus and minus gathers effects, and the factories below build
 * Fade, Slide and ExpandShrink effects from one or two data halves.
 */
package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SnapSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SpringSpec
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

@Stable
public sealed interface EnterExitEffect {
    public fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R

    public operator fun <E : Element<E>> get(type: Type<E>): E?

    public operator fun plus(other: EnterExitEffect): EnterExitEffect {
        // Adding the empty effect returns this unchanged; identity is enough because the companion
        // is a single object.
        if (other === Companion) return this

        // Example: this = [Fade a] and other = [Slide b, Fade c]. First, b is new and is appended,
        // giving [Fade a, Slide b]. Then c finds a, merged is a.merge(c), and acc minus Fade is
        // Slide b, so the result is [Slide b, merged], with the merged element moved to the end.
        return other.fold(this) { acc, element: Element<*> ->
            val type = element.type
            val existingOrNull = acc[type]
            if (existingOrNull == null) {
                CombinedEnterExitEffect(acc, element)
            } else {
                val merged = mergeUnsafe(existingOrNull, element)
                // The old element is removed before the merged one is re-appended, which keeps the
                // type unique. If nothing else remains, merged stands alone rather than being
                // wrapped with the empty effect.
                val left = acc - type
                if (left === Companion) merged else CombinedEnterExitEffect(left, merged)
            }
        }
    }

    /**
     * Returns the effect without the element of this type, or the companion when nothing is left.
     */
    public operator fun minus(type: Type<*>): EnterExitEffect

    @Stable
    public interface Type<E : Element<E>>

    @Stable
    public interface Element<E : Element<E>> : EnterExitEffect {
        public val type: Type<E>

        public fun Modifier.transition(transition: Transition<EnterExitState>): Modifier

        /**
         * By default the newer element simply replaces the old one; implementations may override
         * this to combine the two.
         */
        public fun merge(new: E): E {
            return new
        }

        override fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R {
            return operation(initial, this)
        }

        @Suppress("UNCHECKED_CAST")
        override fun <E : Element<E>> get(type: Type<E>): E? {
            // The cast holds as long as a Type key belongs to a single Element class, which is the
            // rule mergeUnsafe enforces.
            return if (this.type == type) this as E else null
        }

        override fun minus(type: Type<*>): EnterExitEffect {
            return if (this.type == type) Companion else this
        }
    }

    @Immutable
    public companion object : EnterExitEffect {
        override fun <R> fold(initial: R, operation: (R, Element<*>) -> R): R {
            return initial
        }

        override fun <E : Element<E>> get(type: Type<E>): E? {
            return null
        }

        override fun plus(other: EnterExitEffect): EnterExitEffect {
            // Returns other itself, so Companion + x does not wrap x in a chain.
            return other
        }

        override fun minus(type: Type<*>): EnterExitEffect {
            return this
        }

        override fun toString(): String {
            return "EnterExitEffect"
        }
    }

    public class Builder {
        /**
         * Starts empty, and each append or remove replaces current with a new immutable value.
         * Order matters: a later append of the same type merges over the earlier one, and a remove
         * only drops what was appended before it.
         */
        private var current: EnterExitEffect = Companion

        public fun append(effect: EnterExitEffect) {
            current += effect
        }

        public fun remove(type: Type<*>) {
            current -= type
        }

        public fun build(): EnterExitEffect {
            return current
        }
    }
}

/**
 * Example: EnterExitEffect { +FadeIn(); +SlideIn { ... }; -Fade } returns only the slide element.
 */
inline fun EnterExitEffect(
    block: EnterExitEffect.Builder.() -> Unit
): EnterExitEffect {
    return EnterExitEffect.Builder().apply(block).build()
}

/**
 * Both operators work only inside a Builder block, because they need the builder as a context
 * receiver.
 */
context(EnterExitEffect.Builder)
operator fun EnterExitEffect.unaryPlus() {
    this@Builder.append(this)
}

context(EnterExitEffect.Builder)
operator fun EnterExitEffect.Type<*>.unaryMinus() {
    this@Builder.remove(this)
}

@Stable
val Fade: EnterExitEffect.Type<*> = FadeEffect

@Stable
val Slide: EnterExitEffect.Type<*> = SlideEffect

@Stable
val ExpandShrink: EnterExitEffect.Type<*> = ExpandShrinkEffect

/**
 * Passes the same data as both arguments. The In variants fill only the first argument, and the
 * Out variants only the second.
 */
@Stable
fun Fade(
    animationSpec: FiniteAnimationSpec<Float> = DefaultEffectFloatAnimationSpec,
    alphaOnAbsent: Float = 0f
): EnterExitEffect {
    val data = FadeEffectData(animationSpec, alphaOnAbsent)
    return FadeEffect(data, data)
}

@Stable
fun FadeIn(
    animationSpec: FiniteAnimationSpec<Float> = DefaultEffectFloatAnimationSpec,
    startAlpha: Float = 0f
): EnterExitEffect {
    val data = FadeEffectData(animationSpec, startAlpha)
    return FadeEffect(data, null)
}

@Stable
fun FadeOut(
    animationSpec: FiniteAnimationSpec<Float> = DefaultEffectFloatAnimationSpec,
    endAlpha: Float = 0f
): EnterExitEffect {
    val data = FadeEffectData(animationSpec, endAlpha)
    return FadeEffect(null, data)
}

/**
 * The lambda maps an IntSize to an IntOffset. Its result is used by SlideEffect, whose code
 * decides which size it receives.
 */
@Stable
fun Slide(
    animationSpec: FiniteAnimationSpec<IntOffset> = DefaultEffectIntOffsetAnimationSpec,
    offsetOnAbsent: (IntSize) -> IntOffset
): EnterExitEffect {
    val data = SlideEffectData(animationSpec, offsetOnAbsent)
    return SlideEffect(data, data)
}

@Stable
fun SlideIn(
    animationSpec: FiniteAnimationSpec<IntOffset> = DefaultEffectIntOffsetAnimationSpec,
    startOffset: (IntSize) -> IntOffset
): EnterExitEffect {
    val data = SlideEffectData(animationSpec, startOffset)
    return SlideEffect(data, null)
}

@Stable
fun SlideOut(
    animationSpec: FiniteAnimationSpec<IntOffset> = DefaultEffectIntOffsetAnimationSpec,
    endOffset: (IntSize) -> IntOffset
): EnterExitEffect {
    val data = SlideEffectData(animationSpec, endOffset)
    return SlideEffect(null, data)
}

/**
 * These overloads take a LayoutOrientation and animate a single Int, with Int-to-Int lambdas.
 */
@Stable
fun Slide(
    orientation: LayoutOrientation,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    offsetOnAbsent: (Int) -> Int
): EnterExitEffect {
    val data = SlideEffectData(orientation, animationSpec, offsetOnAbsent)
    return SlideEffect(data, data)
}

@Stable
fun SlideIn(
    orientation: LayoutOrientation,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    startOffset: (Int) -> Int
): EnterExitEffect {
    val data = SlideEffectData(orientation, animationSpec, startOffset)
    return SlideEffect(data, null)
}

@Stable
fun SlideOut(
    orientation: LayoutOrientation,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    endOffset: (Int) -> Int
): EnterExitEffect {
    val data = SlideEffectData(orientation, animationSpec, endOffset)
    return SlideEffect(null, data)
}

/**
 * sizeOnAbsent defaults to a lambda that ignores its input and returns IntSize.Zero.
 */
@Stable
fun ExpandShrink(
    alignmentOnAbsent: Alignment,
    animationSpec: FiniteAnimationSpec<IntSize> = DefaultEffectIntSizeAnimationSpec,
    sizeOnAbsent: (IntSize) -> IntSize = { IntSize.Zero }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(alignmentOnAbsent, animationSpec, sizeOnAbsent)
    return ExpandShrinkEffect(data, data)
}

@Stable
fun ExpandIn(
    expandFrom: Alignment,
    animationSpec: FiniteAnimationSpec<IntSize> = DefaultEffectIntSizeAnimationSpec,
    startSize: (IntSize) -> IntSize = { IntSize.Zero }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(expandFrom, animationSpec, startSize)
    return ExpandShrinkEffect(data, null)
}

@Stable
fun ShrinkOut(
    shrinkTo: Alignment,
    animationSpec: FiniteAnimationSpec<IntSize> = DefaultEffectIntSizeAnimationSpec,
    endSize: (IntSize) -> IntSize = { IntSize.Zero }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(shrinkTo, animationSpec, endSize)
    return ExpandShrinkEffect(null, data)
}

/**
 * The Horizontal and Vertical overloads animate one Int dimension, and their size lambdas default
 * to returning 0.
 */
@Stable
fun ExpandShrink(
    alignmentOnAbsent: Alignment.Horizontal,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    sizeOnAbsent: (Int) -> Int = { 0 }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(alignmentOnAbsent, animationSpec, sizeOnAbsent)
    return ExpandShrinkEffect(data, data)
}

@Stable
fun ExpandIn(
    expandFrom: Alignment.Horizontal,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    startSize: (Int) -> Int = { 0 }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(expandFrom, animationSpec, startSize)
    return ExpandShrinkEffect(data, null)
}

@Stable
fun ShrinkOut(
    shrinkTo: Alignment.Horizontal,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    endSize: (Int) -> Int = { 0 }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(shrinkTo, animationSpec, endSize)
    return ExpandShrinkEffect(null, data)
}

@Stable
fun ExpandShrink(
    alignmentOnAbsent: Alignment.Vertical,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    sizeOnAbsent: (Int) -> Int = { 0 }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(alignmentOnAbsent, animationSpec, sizeOnAbsent)
    return ExpandShrinkEffect(data, data)
}

@Stable
fun ExpandIn(
    expandFrom: Alignment.Vertical,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    startSize: (Int) -> Int = { 0 }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(expandFrom, animationSpec, startSize)
    return ExpandShrinkEffect(data, null)
}

@Stable
fun ShrinkOut(
    shrinkTo: Alignment.Vertical,
    animationSpec: FiniteAnimationSpec<Int> = DefaultEffectIntAnimationSpec,
    endSize: (Int) -> Int = { 0 }
): EnterExitEffect {
    val data = ExpandShrinkEffectData(shrinkTo, animationSpec, endSize)
    return ExpandShrinkEffect(null, data)
}

/**
 * Every default is a spring with stiffness 400 and its other parameters left at their defaults.
 * One value exists per type because the specs are generic.
 */
private val DefaultEffectFloatAnimationSpec: FiniteAnimationSpec<Float> = SpringSpec(stiffness = 400f)

private val DefaultEffectIntAnimationSpec: FiniteAnimationSpec<Int> = SpringSpec(stiffness = 400f)

private val DefaultEffectIntOffsetAnimationSpec: FiniteAnimationSpec<IntOffset> = SpringSpec(stiffness = 400f)

private val DefaultEffectIntSizeAnimationSpec: FiniteAnimationSpec<IntSize> = SpringSpec(stiffness = 400f)

/**
 * These snap specs are internal and are not used by the factories in this file.
 */
internal val SnapFloatAnimationSpec: FiniteAnimationSpec<Float> = SnapSpec()

internal val SnapIntOffsetAnimationSpec: FiniteAnimationSpec<IntOffset> = SnapSpec()

internal val SnapIntSizeAnimationSpec: FiniteAnimationSpec<IntSize> = SnapSpec()

// Merges two elements that are expected to share the same runtime class
@Suppress("UNCHECKED_CAST")
internal fun <E : EnterExitEffect.Element<E>> mergeUnsafe(
    old: EnterExitEffect.Element<E>,
    element: EnterExitEffect.Element<*>
): EnterExitEffect.Element<E> {
    // A Type shared by two different Element classes fails here with IllegalArgumentException
    // before the unchecked cast can go wrong.
    require(old::class == element::class) {
        "Cannot cast ${element::class.simpleName} to ${old::class.simpleName}. Did you use a " +
                "single Type for two different Element implementations?"
    }
    // The old element's merge decides the result, and the default returns the new element.
    return old.merge(element as E)
}
