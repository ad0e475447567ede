package net.wellarel.fork.render.vertex

import net.minecraft.class_4587
import org.joml.Matrix4f

/**
 * The position matrix of the stack's top entry, itself, not a copy.
 */
fun getCurrentTransformation(matrices: class_4587): Matrix4f = matrices.method_23760().method_23761()

/**
 * The same matrix as [getCurrentTransformation].
 */
val class_4587.currentTransformation: Matrix4f
    @JvmName("currentTransformationOf")
    get() = getCurrentTransformation(this)
