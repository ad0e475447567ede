/*
 * A JvmInline value class that wraps an Int, giving four named vertex modes a distinct type.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import androidx.compose.runtime.Immutable
import kotlin.jvm.JvmInline

@JvmInline
@Immutable
value class VertexMode private constructor(val value: Int) {
    override fun toString(): String {
        return "VertexMode." + when (this) {
            Triangles -> "Triangles"
            TriangleStrip -> "TriangleStrip"
            TriangleFan -> "TriangleFan"
            Quad -> "Quad"
            else -> error("Unknown VertexMode $value")
        }
    }

    companion object {
        val Triangles = VertexMode(0)

        val TriangleStrip = VertexMode(1)

        val TriangleFan = VertexMode(2)

        val Quad = VertexMode(3)
    }
}
