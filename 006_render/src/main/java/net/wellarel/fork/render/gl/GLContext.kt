/*
 * Forwards each drawing state change straight to `RenderSystem`, so the state is global and shared
 * by every caller. No getter caches anything: each one reads the render system afresh, and a state
 * set here stays until something else changes it.
 */
package net.wellarel.fork.render.gl

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_2960
import net.minecraft.class_5944
import net.wellarel.fork.render.gl.context.BlendFunction
import net.wellarel.fork.render.gl.context.BufferBit
import net.wellarel.fork.render.gl.context.ColorLogic
import net.wellarel.fork.util.common.Color

/**
 * The GL state that drawing changes, set through the game's render system.
 */
object GLContext {
    /**
     * The alpha of the shader colour; setting it keeps the colour's red, green and blue.
     */
    var shaderAlpha: Float
        get() = RenderSystem.getShaderColor()[3]
        set(value) {
            // Destructures the current colour array so that only the alpha is replaced.
            val (red, green, blue) = RenderSystem.getShaderColor()
            RenderSystem.setShaderColor(red, green, blue, value)
        }

    var shaderProgram: class_5944?
        get() = RenderSystem.getShader()
        set(value) {
            // `RenderSystem` takes a supplier, so the program is wrapped in a lambda that returns
            // this value.
            RenderSystem.setShader { value }
        }

    fun setShaderColor(color: Color) {
        RenderSystem.setShaderColor(color.red, color.green, color.blue, color.alpha)
    }

    fun setShaderTexture(slot: Int, texture: class_2960) {
        RenderSystem.setShaderTexture(slot, texture)
    }

    fun enableBlend() {
        RenderSystem.enableBlend()
    }

    fun disableBlend() {
        RenderSystem.disableBlend()
    }

    fun blendFunctionSeparate(function: BlendFunction) {
        // The factors are passed in this order: source colour, destination colour, source alpha,
        // destination alpha.
        RenderSystem.blendFuncSeparate(function.srcColor, function.dstColor, function.srcAlpha, function.dstAlpha)
    }

    fun enableColorLogic() {
        RenderSystem.enableColorLogicOp()
    }

    fun disableColorLogic() {
        RenderSystem.disableColorLogicOp()
    }

    fun colorLogic(logic: ColorLogic) {
        RenderSystem.logicOp(logic.op)
    }

    fun clear(bit: BufferBit) {
        RenderSystem.clear(bit.value, false)
    }

    /**
     * This only sets the value that a later `clear` with the stencil bit writes, so it must be
     * called before that `clear`.
     */
    fun clearStencil(value: Int) {
        RenderSystem.clearStencil(value)
    }
}
