/*
 * Exposes the current transformation of a MatrixStackCanvas's matrices as a JOML Matrix4f.
 */
@file:JvmName("MatrixStackCanvasKt")

package net.wellarel.fork.ui.scene.base

import net.wellarel.fork.render.vertex.currentTransformation

import org.joml.Matrix4f

val MatrixStackCanvas.currentTransformation: Matrix4f
    get() = matrices.currentTransformation
