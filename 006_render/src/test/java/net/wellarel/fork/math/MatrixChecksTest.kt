/*
 * Maps each matrix check over three matrices, the identity, a translation by (3, 4, 0) and a scale
 * by 2, so each assertion lists the three results in that order.
 */
package net.wellarel.fork.math

import org.joml.Matrix4f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MatrixChecksTest {
    @Test
    fun `isIdentity and isTranslation tell the identity, a translation and a scale apart`() {
        val matrices = listOf(Matrix4f(), Matrix4f().translate(3f, 4f, 0f), Matrix4f().scale(2f))
        assertEquals(listOf(true, false, false), matrices.map { it.isIdentity() })
        assertEquals(listOf(true, true, false), matrices.map { it.isTranslation() })
    }
}
