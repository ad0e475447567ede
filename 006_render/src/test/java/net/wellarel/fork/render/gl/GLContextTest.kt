/*
 * Tests GLContext's blend, colour-logic and shader-colour setters by reading back the state
 * RenderSystem recorded under each name, so every assertion compares the argument list that state
 * last received.
 */
package net.wellarel.fork.render.gl

import com.mojang.blaze3d.platform.GlStateManager.DstFactor
import com.mojang.blaze3d.platform.GlStateManager.LogicOp
import com.mojang.blaze3d.platform.GlStateManager.SrcFactor
import com.mojang.blaze3d.systems.RenderSystem
import net.wellarel.fork.render.gl.context.BlendFunction
import net.wellarel.fork.render.gl.context.ColorLogic
import net.wellarel.fork.util.common.Color
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GLContextTest {
    /**
     * Looks up the arguments recorded under a state name; even a single value comes back wrapped
     * in a list.
     */
    private fun state(name: String) = RenderSystem.state()[name]

    @Test
    fun `blend functions and colour logic switch as asked`() {
        GLContext.enableBlend()
        GLContext.blendFunctionSeparate(BlendFunction.srcOver)
        assertEquals(listOf(true), state("blend"))
        // srcOver is built with the two-factor constructor, so the alpha factors repeat the colour
        // factors and four values are expected, not two.
        assertEquals(
            listOf(SrcFactor.ONE, DstFactor.ONE_MINUS_SRC_ALPHA, SrcFactor.ONE, DstFactor.ONE_MINUS_SRC_ALPHA),
            state("blendFuncSeparate"),
        )
        GLContext.disableBlend()
        assertEquals(listOf(false), state("blend"))

        GLContext.enableColorLogic()
        GLContext.colorLogic(ColorLogic.srcAndInvertedDst)
        assertEquals(listOf(true), state("colorLogicOp"))
        assertEquals(listOf(LogicOp.AND_REVERSE), state("logicOp"))
        GLContext.disableColorLogic()
        assertEquals(listOf(false), state("colorLogicOp"))
    }

    @Test
    fun `setting the shader alpha keeps the shader colour`() {
        GLContext.setShaderColor(Color(0xFF336699L))
        // 0x33, 0x66 and 0x99 over 255 give 0.2, 0.4 and 0.6; halving the full alpha of 1 gives
        // 0.5, and the colour channels stay as they were.
        GLContext.shaderAlpha *= 0.5f
        assertEquals(listOf(0.2f, 0.4f, 0.6f, 0.5f), state("shaderColor"))
    }
}
