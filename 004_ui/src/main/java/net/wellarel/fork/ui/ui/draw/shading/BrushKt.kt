/*
 * Wraps any shader object in a brush that hands it back unchanged.
 */
@file:JvmName("BrushKt")

package net.wellarel.fork.ui.ui.draw.shading

fun ShaderBrush(shader: Any): ShaderBrush = DefaultShaderBrush(shader)
