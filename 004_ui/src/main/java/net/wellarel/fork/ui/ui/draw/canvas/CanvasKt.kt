/*
 * Extension helpers for Canvas that run a drawing block between a save-style call and restore, and
 * that build pivoted scale and rotation out of translate plus the base transform. Each bracketing
 * helper calls restore in a finally block, so the saved state is popped even when the block
 * throws.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.shape.Outline
import kotlin.math.PI

/**
 * Anything the block changes, such as transforms, is undone by the restore that follows it.
 */
inline fun Canvas.withSave(block: Canvas.() -> Unit) {
    try {
        save()
        block()
    } finally {
        restore()
    }
}

inline fun Canvas.withClip(
    outline: Outline,
    op: ClipOp = ClipOp.And,
    block: Canvas.() -> Unit
) {
    try {
        saveWithClip(outline, op)
        block()
    } finally {
        restore()
    }
}

/**
 * The clip lambda is marked noinline because it is passed on to saveWithClip as a value rather
 * than called here.
 */
inline fun Canvas.withClip(
    noinline clip: () -> Unit,
    op: ClipOp = ClipOp.And,
    block: Canvas.() -> Unit
) {
    try {
        saveWithClip(op, clip)
        block()
    } finally {
        restore()
    }
}

inline fun Canvas.withLayer(alpha: Float = 1F, block: Canvas.() -> Unit) {
    try {
        saveWithLayer(alpha)
        block()
    } finally {
        restore()
    }
}

/**
 * Scale relative to the given pivot.
 */
fun Canvas.scale(sx: Float, sy: Float = sx, pivotX: Float, pivotY: Float) {
    translate(pivotX, pivotY)
    scale(sx, sy)
    translate(-pivotX, -pivotY)
}

/**
 * Rotate in radian.
 */
fun Canvas.rotateRad(radian: Float) {
    // Converts to degrees before calling the base rotate. For example, PI/2 radians becomes 90
    // degrees.
    rotate(radian / PI.toFloat() * 180)
}

/**
 * Rotate relative to the given pivot.
 */
fun Canvas.rotate(degree: Float, pivotX: Float, pivotY: Float) {
    translate(pivotX, pivotY)
    rotate(degree)
    translate(-pivotX, -pivotY)
}

/**
 * Rotate in radian relative to the given pivot.
 */
fun Canvas.rotateRad(radian: Float, pivotX: Float, pivotY: Float) {
    rotate(radian / PI.toFloat() * 180, pivotX, pivotY)
}
