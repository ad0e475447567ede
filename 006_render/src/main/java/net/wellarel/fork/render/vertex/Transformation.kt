package net.wellarel.fork.render.vertex

import net.minecraft.class_4587
import org.joml.Matrix4f

/**
 * The position matrix of the stack's top entry, itself, not a copy.
 */
val class_4587.currentTransformation: Matrix4f
    get() = method_23760().method_23761()
