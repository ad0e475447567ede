/*
 * Carries out a canvas's native clip, alpha, blend-mode and vertex-drawing operations against
 * GLContext and StencilClip. Outline clips are written to the stencil by drawing the shape both on
 * save and on restore, while block clips hand their block straight to StencilClip. Alpha saves
 * scale GLContext.shaderAlpha and restores undo that, with zero or negative alphas kept on
 * shaderAlphaCache, so saves and restores must pair in reverse order with the same argument. The
 * vertex drawers share one path: set the program, start a tessellator buffer, push each
 * transformed vertex, then pass the built buffer to class_286.method_43433.
 */
package net.wellarel.fork.ui.scene.screen

import net.minecraft.class_286
import net.minecraft.class_5944
import net.wellarel.fork.render.gl.GLContext
import net.wellarel.fork.render.gl.context.BlendFunction
import net.wellarel.fork.render.gl.context.ColorLogic
import net.wellarel.fork.render.screen.clip.StencilClip
import net.wellarel.fork.render.screen.draw.Drawer
import net.wellarel.fork.render.vertex.bufferPosColor
import net.wellarel.fork.render.vertex.bufferPosColorTex
import net.wellarel.fork.render.vertex.bufferPosTex
import net.wellarel.fork.render.vertex.getTessellator
import net.wellarel.fork.ui.scene.base.MatrixStackCanvas
import net.wellarel.fork.ui.scene.base.currentTransformation
import net.wellarel.fork.ui.scene.base.toNative
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.canvas.BlockClipSave
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.canvas.ClipSave
import net.wellarel.fork.ui.ui.draw.canvas.OutlineClipSave
import net.wellarel.fork.ui.ui.draw.canvas.PosColorTexVertices
import net.wellarel.fork.ui.ui.draw.canvas.PosColorVertices
import net.wellarel.fork.ui.ui.draw.canvas.PosTexVertices
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.util.common.Color

/**
 * Stack of shaderAlpha values replaced by non-positive alpha saves; an extra non-positive restore
 * finds it empty and removeLast throws NoSuchElementException.
 */
private val shaderAlphaCache = ArrayDeque<Float>(4)

/**
 * Looked up by BlendMode.value 0 through 11, so the order here must follow that numbering.
 */
private val BlendFunctions = listOf(
    BlendFunction.default,
    BlendFunction.clear,
    BlendFunction.src,
    BlendFunction.dst,
    BlendFunction.srcOver,
    BlendFunction.dstOver,
    BlendFunction.srcIn,
    BlendFunction.dstIn,
    BlendFunction.srcOut,
    BlendFunction.dstOut,
    BlendFunction.srcAtop,
    BlendFunction.dstAtop
)

/**
 * Looked up by value minus 12, so value 12 picks invertedSrc and 23 picks dstOrInvertedSrc; 24 or
 * more is out of range.
 */
private val ColorLogics = listOf(
    ColorLogic.invertedSrc,
    ColorLogic.invertedDst,
    ColorLogic.and,
    ColorLogic.nand,
    ColorLogic.or,
    ColorLogic.nor,
    ColorLogic.xor,
    ColorLogic.equivalent,
    ColorLogic.srcAndInvertedDst,
    ColorLogic.dstAndInvertedSrc,
    ColorLogic.srcOrInvertedDst,
    ColorLogic.dstOrInvertedSrc
)

context(MatrixStackCanvas)
fun nSaveClipImpl(clip: ClipSave) {
    when (clip) {
        is OutlineClipSave -> {
            // The lambda draws the outline so StencilClip can mark its shape in the stencil using
            // clip.op.
            StencilClip.save(clip.op) {
                drawClip(clip.outline)
            }
        }

        is BlockClipSave -> {
            StencilClip.save(clip.op, clip.block)
        }
    }
}

context(MatrixStackCanvas)
fun nRestoreClipImpl(clip: ClipSave) {
    when (clip) {
        is OutlineClipSave -> {
            // Restore redraws the outline instead of keeping stored stencil contents, so it must
            // be the same outline given at save.
            StencilClip.restore {
                drawClip(clip.outline)
            }
        }

        is BlockClipSave -> {
            StencilClip.restore(clip.block)
        }
    }
}

context(MatrixStackCanvas)
/**
 * Fills the shape with Color.white through the current matrices, so the clip follows the canvas
 * transformation.
 */
private fun drawClip(outline: Outline) {
    when (outline) {
        is Outline.Regular -> {
            val rect = outline.rect
            Drawer.fillRect(
                matrices,
                Color.white,
                rect.leftX,
                rect.topY,
                rect.rightX,
                rect.bottomY,
            )
        }

        is Outline.Rounded -> {
            val roundedRect = outline.roundedRect
            Drawer.fillRoundedRect(
                matrices,
                Color.white,
                roundedRect.leftX,
                roundedRect.topY,
                roundedRect.rightX,
                roundedRect.bottomY,
                roundedRect.topLeftRadius,
                roundedRect.bottomLeftRadius,
                roundedRect.topRightRadius,
                roundedRect.bottomRightRadius
            )
        }
    }
}

context(Canvas)
fun nSaveAlphaImpl(alpha: Float) {
    // Multiplying lets nested alphas compound: from 1.0, saving 0.5 twice gives 0.25, and the
    // restores divide back to 0.5 then 1.0. Zero cannot be divided out, so that branch stores the
    // old value and forces 0.
    if (alpha > 0f) {
        GLContext.shaderAlpha *= alpha
    } else {
        shaderAlphaCache.add(GLContext.shaderAlpha)
        GLContext.shaderAlpha = 0f
    }
}

context(Canvas)
fun nRestoreAlphaImpl(alpha: Float) {
    if (alpha > 0f) {
        GLContext.shaderAlpha /= alpha
    } else {
        // Negative alphas also reach this branch and pop the value their matching save pushed.
        GLContext.shaderAlpha = shaderAlphaCache.removeLast()
    }
}

// Modes below 12 map to blend functions, the rest to color logic operations
context(Canvas)
fun nSaveBlendModeImpl(blendMode: BlendMode) {
    val value = blendMode.value
    // Value 4 enables blending with srcOver; value 18 enables color logic with xor, found at index
    // 6.
    if (value < 12) {
        GLContext.enableBlend()
        GLContext.blendFunctionSeparate(BlendFunctions[value])
    } else {
        GLContext.enableColorLogic()
        GLContext.colorLogic(ColorLogics[value - 12])
    }
}

context(Canvas)
/**
 * Only switches off the capability the same value chose; it does not put back an earlier blend
 * function or logic operation.
 */
fun nRestoreBlendModeImpl(blendMode: BlendMode) {
    val value = blendMode.value
    if (value < 12) {
        GLContext.disableBlend()
    } else {
        GLContext.disableColorLogic()
    }
}

context(MatrixStackCanvas)
fun nDrawVerticesImpl(vertices: PosColorVertices, program: class_5944) {
    val mode = vertices.mode
    val positions = vertices.positions
    val colors = vertices.colors
    // Read once, so every vertex in this draw uses the same transformation, and z is always 0.
    val transformation = currentTransformation
    GLContext.shaderProgram = program
    val tessellator = getTessellator()
    val drawMode = mode.value.toNative()
    val format = program.method_35786()
    // Starts the buffer with the converted draw mode and the format taken from the program.
    val buffer = tessellator.method_1349().apply { method_1328(drawMode, format) }
    // Each index reads positions and colors together, so colors must be at least as long as
    // positions.
    repeat(positions.size) { index ->
        val (posX, posY) = positions[index]
        val (red, green, blue, alpha) = colors[index]
        buffer.bufferPosColor(transformation, posX, posY, 0f, red, green, blue, alpha)
    }
    class_286.method_43433(buffer.method_1326())
}

context(MatrixStackCanvas)
fun nDrawVerticesImpl(vertices: PosTexVertices, program: class_5944) {
    val mode = vertices.mode
    val positions = vertices.positions
    val texturePositions = vertices.texturePositions
    val texture = vertices.texture
    val transformation = currentTransformation
    GLContext.shaderProgram = program
    // The texture goes to unit 0 before the buffer is built, and each vertex pairs positions[i]
    // with texturePositions[i].
    GLContext.setShaderTexture(0, texture)
    val tessellator = getTessellator()
    val drawMode = mode.value.toNative()
    val format = program.method_35786()
    val buffer = tessellator.method_1349().apply { method_1328(drawMode, format) }
    repeat(positions.size) { index ->
        val (posX, posY) = positions[index]
        val (texX, texY) = texturePositions[index]
        buffer.bufferPosTex(transformation, posX, posY, 0f, texX, texY)
    }
    class_286.method_43433(buffer.method_1326())
}

context(MatrixStackCanvas)
fun nDrawVerticesImpl(vertices: PosColorTexVertices, program: class_5944) {
    val mode = vertices.mode
    val positions = vertices.positions
    val colors = vertices.colors
    val texturePositions = vertices.texturePositions
    val texture = vertices.texture
    val transformation = currentTransformation
    GLContext.shaderProgram = program
    GLContext.setShaderTexture(0, texture)
    val tessellator = getTessellator()
    val drawMode = mode.value.toNative()
    val format = program.method_35786()
    val buffer = tessellator.method_1349().apply { method_1328(drawMode, format) }
    // Positions, colors and texturePositions are read at the same index, so the other two lists
    // must be at least as long as positions.
    repeat(positions.size) { index ->
        val (posX, posY) = positions[index]
        val (red, green, blue, alpha) = colors[index]
        val (texX, texY) = texturePositions[index]
        buffer.bufferPosColorTex(transformation, posX, posY, 0f, red, green, blue, alpha, texX, texY)
    }
    class_286.method_43433(buffer.method_1326())
}
