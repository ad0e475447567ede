/*
 * Takes translate, scale, rotate and matrix steps for drawing and holds a mutable size, from which
 * center is derived. Scale and rotate pivot on that center by default.
 */
package net.wellarel.fork.ui.ui.draw

import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.center
import org.joml.Matrix4fc

interface DrawTransform {
    fun translate(
        dx: Float = 0f,
        dy: Float = 0f
    )

    fun scale(
        sx: Float,
        sy: Float = sx,
        pivot: FloatOffset = this.center
    )

    fun rotate(
        degree: Float,
        pivot: FloatOffset = this.center
    )

    fun transformBy(matrix: Matrix4fc)

    var size: FloatSize

    val center: FloatOffset
        get() = size.center
}
