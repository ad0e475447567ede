package net.wellarel.fork.render.vertex

import net.minecraft.class_287
import net.minecraft.class_289
import org.joml.Matrix4f

fun getTessellator(): class_289 = class_289.method_1348()

/**
 * Adds a vertex at (x, y, z) under [transformation], with its colour.
 */
fun class_287.bufferPosColor(
    transformation: Matrix4f,
    x: Float,
    y: Float,
    z: Float,
    red: Float,
    green: Float,
    blue: Float,
    alpha: Float,
) {
    method_22918(transformation, x, y, z).method_22915(red, green, blue, alpha).method_1344()
}

/**
 * Adds a vertex at (x, y, z) under [transformation], with its texture position.
 */
fun class_287.bufferPosTex(transformation: Matrix4f, x: Float, y: Float, z: Float, u: Float, v: Float) {
    method_22918(transformation, x, y, z).method_22913(u, v).method_1344()
}

/**
 * Adds a vertex at (x, y, z) under [transformation], with its colour and texture position.
 */
fun class_287.bufferPosColorTex(
    transformation: Matrix4f,
    x: Float,
    y: Float,
    z: Float,
    red: Float,
    green: Float,
    blue: Float,
    alpha: Float,
    u: Float,
    v: Float,
) {
    method_22918(transformation, x, y, z).method_22915(red, green, blue, alpha).method_22913(u, v).method_1344()
}
